/*
 * An empty interface: implementing it adds no methods or behavior to a class.
 */
package app.listener;

public interface CallbackMarker {
}
