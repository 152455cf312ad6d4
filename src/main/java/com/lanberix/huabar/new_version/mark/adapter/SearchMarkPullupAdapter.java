/*
 * Fills a list of search suggestions, inflating a new item_search_history row for every call
 * without reusing convertView. The row text comes from getTagInfo when the list's first element is
 * a SearchResultBean, and from toString otherwise.
 */
package com.lanberix.huabar.new_version.mark.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.List;

public class SearchMarkPullupAdapter extends BaseListAdapter {

    public SearchMarkPullupAdapter(@NonNull Context mContext, @NonNull List data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = UiUtils.inflateLayout(mContext, R.layout.item_search_history);
        TextView textView = (TextView) view.findViewById(R.id.tv_search_history_item);
        // A null list or null element leaves the row's text unset.
        if (mData != null && mData.get(position) != null) {
            // Only element 0 decides the type, so the whole list is treated as holding one kind of
            // element.
            if (mData.get(0) instanceof SearchResultBean) {
                textView.setText(((SearchResultBean) mData.get(position)).getTagInfo());
            } else {
                textView.setText(mData.get(position).toString());
            }
        }
        return view;
    }
}
