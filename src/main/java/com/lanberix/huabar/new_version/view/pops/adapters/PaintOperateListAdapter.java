/*
 * Shows each operation label string as one row of a pop-up list, inflating a new row view on each
 * call.
 */
package com.lanberix.huabar.new_version.view.pops.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;

import java.util.List;

public class PaintOperateListAdapter extends BaseListAdapter<String> {

    public PaintOperateListAdapter(@NonNull Context context, @NonNull List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = UiUtils.inflateLayout(mContext, R.layout.item_pop_paint_operate);

        // The title is the raw string at this position, so the list order is the display order.
        TextView tvTitle = (TextView) ViewUtil.findView(R.id.tv_pop_item, convertView);
        tvTitle.setText(mData.get(position));
        return convertView;
    }
}
