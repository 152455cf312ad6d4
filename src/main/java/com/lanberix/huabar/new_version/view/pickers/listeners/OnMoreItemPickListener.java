/*
 * Callback reporting the three values picked from a multi-column picker at once.
 */
package com.lanberix.huabar.new_version.view.pickers.listeners;

/**
 * 多选项选择监听器
 */
public interface OnMoreItemPickListener<T> {

    void onItemPicked(T first, T second, T third);

}
