package com.lanberix.huabar.new_version.view.date_picker.widget.view;

/**
 * Wheel scrolled listener interface.
 *
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheelview.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Invoked when scrolling finishes; pairs with onScrollingStarted.
     */
    void onScrollingFinished(WheelView wheel);
}
