package app.wheel;

import com.dalvera.rider.mxexpand.mxview.mxwheel.AbstractWheel;

/**
 * Wheel clicked listener interface. The onItemClicked() method is called
 * whenever a wheel item is clicked.
 */
public interface OnWheelClickListener {
    /**
     * Callback method to be invoked when a value in the wheel is clicked.
     *
     * @param mxwheel The wheel view that was clicked.
     * @param itemIndex The index of the item (visible in wheel) that was
     *            clicked.
     */
    void onItemClicked(AbstractWheel mxwheel, int itemIndex);
}
