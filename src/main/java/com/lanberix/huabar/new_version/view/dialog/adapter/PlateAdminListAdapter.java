/*
 * Shows one text row per ContentBlock, using its title.
 */
package com.lanberix.huabar.new_version.view.dialog.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.ContentBlock;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.List;

public class PlateAdminListAdapter extends BaseListAdapter<ContentBlock> {
    public PlateAdminListAdapter(@NonNull Context context, @NonNull List<ContentBlock> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout root must be a TextView because it is cast directly. The row is inflated with
        // the parent's context rather than mContext, and convertView is ignored.
        TextView itemView = (TextView) UiUtils.inflateLayout(parent.getContext(), R.layout.item_list_admin);
        itemView.setText(mData.get(position).getTitle());
        return itemView;
    }
}
