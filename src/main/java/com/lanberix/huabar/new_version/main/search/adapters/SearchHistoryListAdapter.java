/*
 * Shows each history string from its list in its own item_search_history row, as the adapter of
 * the history pop window.
 */
package com.lanberix.huabar.new_version.main.search.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.List;

/**
 * 历史提示
 */

public class SearchHistoryListAdapter extends BaseListAdapter<String> {
    public SearchHistoryListAdapter(@NonNull Context context, @NonNull List<String> data) {
        super(context, data);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the text always
        // comes from mData at that position.
        View convertView1 = UiUtils.inflateLayout(mContext, R.layout.item_search_history);
        ((TextView)convertView1.findViewById(R.id.tv_search_history_item)).setText(mData.get(position));
        return convertView1;
    }
}
