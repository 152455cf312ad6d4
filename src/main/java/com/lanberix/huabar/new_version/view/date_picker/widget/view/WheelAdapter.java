package com.lanberix.huabar.new_version.view.date_picker.widget.view;

/**
 * Adapter interface for wheelview
 */
public interface WheelAdapter {

    /**
     * @return the count of item can show
     */
    int getItemsCount();

    /**
     * @return the max length of string item
     */
    int getMaximumLength();

    /**
     * Gets a wheelview item text.
     *
     * @param index th item index.
     * @return the item text.
     */
    String getItem(int index);
}
