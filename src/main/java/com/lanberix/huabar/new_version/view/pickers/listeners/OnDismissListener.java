/*
 * Callback fired when a popup component closes, receiving that popup as an Object.
 */
package com.lanberix.huabar.new_version.view.pickers.listeners;

/**
 * 组件关闭监听器
 */
public interface OnDismissListener {

    void onDismiss(Object popup);

}
