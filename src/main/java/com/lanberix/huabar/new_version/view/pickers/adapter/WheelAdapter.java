/*
 * Index-based item source for a wheel: lookup, count and reverse index lookup.
 */
package com.lanberix.huabar.new_version.view.pickers.adapter;

public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);

}
