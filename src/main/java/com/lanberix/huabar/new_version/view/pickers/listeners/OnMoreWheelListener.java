/*
 * Callbacks fired as each of three linked wheels changes, giving the new position and its text.
 */
package com.lanberix.huabar.new_version.view.pickers.listeners;

/**
 * 多级联动选择，数据改变触发
 */
public interface OnMoreWheelListener {

    void onFirstWheeled(int position, String item);

    void onSecondWheeled(int position, String item);

    void onThirdWheeled(int position, String item);

}
