/*
 * Renders one row per OrderType with its typeName. A check image is visible only on the row whose
 * index equals mChosenPosition, which comes from BaseListAdapter. Each call inflates a fresh row
 * instead of reusing convertView, so the divider hidden on row 0 cannot carry over into other
 * rows.
 */
package com.lanberix.huabar.new_version.view.dialog.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.List;

public class BottomOrderTypeDialogAdapter extends BaseListAdapter<OrderType> {

    public BottomOrderTypeDialogAdapter(@NonNull Context context, @NonNull List<OrderType> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = UiUtils.inflateLayout(mContext, R.layout.item_order_type);
        TextView tv = (TextView) itemView.findViewById(R.id.tv_bottom_order_type);
        ImageView image = (ImageView) itemView.findViewById(R.id.image_bottom_order_type);
        // Only the first row hides its divider line; every other row keeps the visibility set in
        // the layout.
        if (position == 0) {
            itemView.findViewById(R.id.view_divide_line).setVisibility(View.GONE);
        }
        tv.setText(getItem(position).typeName);
        // INVISIBLE keeps the image's space, so chosen and unchosen rows lay out their text the
        // same way.
        if (mChosenPosition == position) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }
}
