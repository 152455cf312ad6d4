/*
 * Supplies a wheel with item views by index, the item count, a view for empty slots, and
 * registration of observers for data changes.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface providing item views for a wheel.
 */
public interface WheelViewAdapter {
    View getItem(int index, View reuseableView, ViewGroup parent);

    int getItemsCount();

    View getEmptyItem(View reuseableView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
