/*
 * Renders each area code entry as a single-line pop-up row, 39dp tall, with the text
 * "countryName(+areaCode)". The text is left-aligned and vertically centred, with 10dp padding on
 * each side.
 */
package com.lanberix.huabar.new_version.view.pops.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.AreaCode;

import java.util.List;

public class AreaCodePopListAdapter extends BaseListAdapter<AreaCode> {

    public AreaCodePopListAdapter(@NonNull Context context, @NonNull List<AreaCode> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row height is set in code, overriding whatever height the inflated layout declares.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(39));
        convertView = UiUtils.inflateLayout(mContext, R.layout.item_pop_text_view);
        convertView.setLayoutParams(param);
        TextView tvPopItem = (TextView) convertView.findViewById(R.id.tv_pop_item);
        tvPopItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvPopItem.setPadding(UiUtils.dpToPx(10), 0, UiUtils.dpToPx(10), 0);
        AreaCode areaCode = mData.get(position);
        // For example, countryName "N" and areaCode "44" give "N(+44)". String.concat throws
        // NullPointerException if areaCode is null.
        tvPopItem.setText(areaCode.countryName.concat("(+").concat(areaCode.areaCode).concat(")"));
        return convertView;
    }
}
