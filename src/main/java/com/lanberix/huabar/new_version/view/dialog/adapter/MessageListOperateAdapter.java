/*
 * Lists operation rows from a two-row table of resource ids. Column i gives item i: row 0 holds
 * its icon drawable and row 1 its title string. Each row is forced to full width and 65dp height.
 */
package com.lanberix.huabar.new_version.view.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class MessageListOperateAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Row 1 must be at least as long as row 0, because the count is taken from row 0 and getView
     * indexes both rows with the same position.
     */
    public int[][] mResId;

    public MessageListOperateAdapter(Context context, int[][] resId) {
        mContext = context;
        mResId = resId;
    }

    @Override
    public int getCount() {
        // A null or empty table gives zero rows; for example, {{a,b,c},{x,y,z}} gives 3.
        if (mResId != null && mResId.length > 0) {
            return mResId[0].length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_message_list_operate);
        }
        // Params are set on every bind, reused views included, so the height is always 65dp
        // converted to pixels.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(65)));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_item_icon);
        TextView tvItem = (TextView) convertView.findViewById(R.id.tv_item_title);
        imageView.setImageResource(mResId[0][position]);
        tvItem.setText(mResId[1][position]);
        return convertView;
    }
}
