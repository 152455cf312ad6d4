/*
 * Callback reporting the picked option together with its index in the list.
 */
package com.lanberix.huabar.new_version.view.pickers.listeners;

/**
 * 选项选择监听器
 */
public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);

}
