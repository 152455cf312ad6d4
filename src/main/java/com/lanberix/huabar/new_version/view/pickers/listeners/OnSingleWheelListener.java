/*
 * Callback fired when one wheel's selection changes, giving its index and text.
 */
package com.lanberix.huabar.new_version.view.pickers.listeners;

/**
 * 单级联动选择，数据改变触发
 */
public interface OnSingleWheelListener {

    void onWheeled(int selectedIndex, String item);
}
