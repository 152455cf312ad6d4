/*
 * One row type for a multi-type list: its layout, its match test and its binding.
 */
package com.lanberix.huabar.new_version.view.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
