/*
 * Callback with no arguments, fired when a wheel view's choice is confirmed.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget.listener;

public interface WheelViewSureListener {
    void onSure();
}
