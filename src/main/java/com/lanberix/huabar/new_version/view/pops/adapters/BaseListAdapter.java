package com.lanberix.huabar.new_version.view.pops.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items that also remembers one chosen row (mChosenPosition,
 * below zero while nothing is chosen). Subclasses draw the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context mContext;
    public List<T> mData;
    public int mChosenPosition = -1;

    public BaseListAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Marks the row as chosen and redraws the list.
     */
    public void notifyDataSetChanged(int chosenPosition) {
        mChosenPosition = chosenPosition;
        notifyDataSetChanged();
    }
}
