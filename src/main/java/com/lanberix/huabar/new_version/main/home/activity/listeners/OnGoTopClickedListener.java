/*
 * Callback interface reporting a go-to-top click with the current item and a total count.
 */
package com.lanberix.huabar.new_version.main.home.activity.listeners;

public interface OnGoTopClickedListener {
    void onGoTopClicked(int currItem, int total);
}
