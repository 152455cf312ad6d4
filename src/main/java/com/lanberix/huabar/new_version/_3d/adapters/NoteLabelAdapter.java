/*
 * Shows a list of classification labels as text chips in an adapter view. Each chip's size comes
 * from mType, and its background comes from the item's selected flag. The touch listener is shared
 * by every chip, and changes through setType or setOnTouchListener affect only views built after
 * the change.
 */
package com.lanberix.huabar.new_version._3d.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util2.ViewUtil;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;

import java.util.List;

public class NoteLabelAdapter extends BaseAdapter {

    public List<AppreciationClassifyBean> mDatas;
    /**
     * 1 selects 14sp label text; any other value selects 12sp.
     */
    public int mType = 1;
    public View.OnTouchListener mOnTouchListener;

    public NoteLabelAdapter(List<AppreciationClassifyBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public AppreciationClassifyBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call and convertView is not reused, so each chip
        // starts with no leftover state.
        View view = UiUtils.inflateLayout(parent.getContext(), R.layout.item_note_label);
        TextView tvLabel = (TextView) ViewUtil.findView(R.id.tv_item_label, view);

        if (mType == 1) {
            tvLabel.setTextSize(14);
        } else {
            tvLabel.setTextSize(12);
        }
        // Selected and unselected items get different skin drawables, so changing isSelected shows
        // only once the view is rebuilt.
        if (getItem(position).isSelected()) {
            tvLabel.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_29cc88_r4));
        } else {
            tvLabel.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r4));
        }
        // The same listener is set on every label and receives the TextView, not the position or
        // item.
        tvLabel.setOnTouchListener(mOnTouchListener);
        tvLabel.setText(getItem(position).getClassinfo());
        return view;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    public void setType(int type) {
        mType = type;
    }
}
