package app.ui.holder;

/**
 * Marker for activities that ActivityRefHolder may hold.
 */
public interface ActivityReference {
}
