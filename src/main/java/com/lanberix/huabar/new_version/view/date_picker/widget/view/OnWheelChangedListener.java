package com.lanberix.huabar.new_version.view.date_picker.widget.view;

/**
 * Implement to react when a wheel's current item index changes.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel wheelview whose item was changed
     * @param oldValue old item value
     * @param newValue new item value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
