/*
 * Shows the avatars from tip records as square images 40 dp on a side, one per bean, loaded from
 * each bean's face URL.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.util.ImageUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.model.DashangBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏信息的adapter
 */

public class DashangInfoAdapter extends BaseAdapter {
    public ArrayList<DashangBean> dashangList = new ArrayList<>();
    public Context context;
    public int size;

    public DashangInfoAdapter(Context context, ArrayList<DashangBean> dashangList) {
        this.context = context;
        // The side length is converted to pixels once and used for every cell.
        size = AppHelper.dpToPx(context, 40.0F);
        // When AppHelper reports the list as empty, the field keeps its own new empty list, so
        // getCount returns 0.
        if (!AppHelper.isListEmpty((List) dashangList)) {
            this.dashangList = dashangList;
        }
    }

    @Override
    public int getCount() {
        return dashangList.size();
    }

    @Override
    public Object getItem(int position) {
        return dashangList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built for each call, sized with list-type layout params for the hosting
        // adapter view.
        SimpleDraweeView iconView = new SimpleDraweeView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageUtils.setDraweeUri(iconView, dashangList.get(position).getFaceurl());
        return iconView;
    }
}
