/*
 * Single-method callback that receives one string value.
 */
package app.listener;

public interface StringValueListener {
    void onValue(String value);
}
