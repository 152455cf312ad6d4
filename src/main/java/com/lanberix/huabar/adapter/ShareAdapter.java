/*
 * Feeds the share popup with one row per target: getCount takes its size from names, and getView
 * inflates item_bottom_share once per row and fills it with the name and icon at the same
 * position.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * The share targets of the share popup, in the order its click handler expects: WeChat friends, QQ,
 * Weibo, WeChat moments, Qzone, copy link, save to album.
 */
public class ShareAdapter extends BaseAdapter {
    public Context mContext;

    /**
     * names and icons are read by the same index, so an entry added to one array needs its partner
     * in the other at the same place.
     */
    public final String[] names = new String[]{
            "微信好友", "QQ", "新浪微博", "朋友圈", "QQ空间", "复制链接", "保存相册"
    };

    public final int[] icons = new int[]{
            R.drawable.new_detail_more_share_wechat, R.drawable.new_detail_more_share_qq, R.drawable.sns_sina_icon,
            R.drawable.new_detail_more_share_moment, R.drawable.new_detail_more_share_qzone,
            R.drawable.new_detail_more_link, R.drawable.new_detail_more_saveimage
    };

    public ShareAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions 0 to 6.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its icon and text are set again below.
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_bottom_share);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.bottom_share_img);
        TextView name = (TextView) convertView.findViewById(R.id.bottom_share_name);
        icon.setImageResource(icons[position]);
        name.setText(names[position]);
        return convertView;
    }
}
