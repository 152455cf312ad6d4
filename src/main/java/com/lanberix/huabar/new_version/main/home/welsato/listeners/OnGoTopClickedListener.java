/*
 * Callback that passes a position and a distance, one int each.
 */
package com.lanberix.huabar.new_version.main.home.welsato.listeners;

/**
 * 到达指定位置的回调接口
 */
public interface OnGoTopClickedListener {

    void onGoTopClicked(int position, int distance);
}
