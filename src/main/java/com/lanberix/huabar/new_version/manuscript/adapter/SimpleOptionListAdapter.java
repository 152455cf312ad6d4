/*
 * Shows a list of SimpleOperation entries as plain text rows, each displaying the entry's name
 * field.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SimpleOperation;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.List;

public class SimpleOptionListAdapter extends BaseListAdapter<SimpleOperation> {
    public SimpleOptionListAdapter(@NonNull Context context, @NonNull List<SimpleOperation> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_list_admin must itself be a TextView because the inflated view is cast
        // directly. A new view is inflated on every call, so convertView is ignored.
        TextView textView = (TextView) UiUtils.inflateLayout(parent.getContext(), R.layout.item_list_admin);
        textView.setText(mData.get(position).name);
        return textView;
    }
}
