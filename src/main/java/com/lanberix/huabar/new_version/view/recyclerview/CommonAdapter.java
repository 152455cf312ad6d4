/*
 * Turns MultiItemTypeAdapter into a single-layout adapter by registering one delegate in the
 * constructor. That delegate claims every item and forwards binding to the abstract convert.
 * Because the lookup stops at the first claim in key order, a delegate with a higher key is never
 * chosen.
 */
package com.lanberix.huabar.new_version.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter with one row layout for every item; subclasses fill the row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public int mLayoutId;
    public LayoutInflater mInflater;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;

        // As the first registration, this delegate is stored under key 0, which becomes every
        // row's view type.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Receives the row's position in the data list, as passed by onBindViewHolder.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);
}
