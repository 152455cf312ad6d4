/*
 * Builds one chip per search hot word for a list or grid, showing the word and drawing it in a
 * highlighted or plain style according to the item's isSelected flag. Each call inflates a new
 * chip view from a layout that also holds a delete icon.
 */
package com.lanberix.huabar.new_version.view.pops.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SearchHotWords;

import java.util.List;

public class AdvancedSearchLabelAdapter extends BaseListAdapter<SearchHotWords> {

    public AdvancedSearchLabelAdapter(@NonNull Context context, @NonNull List<SearchHotWords> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHotWords vo = getItem(position);

        // A new view is inflated on every call, so state from an earlier chip never carries over.
        View root = UiUtils.inflateLayout(mContext, R.layout.item_sort_grid_classify);
        TextView tvLabel = (TextView) root.findViewById(R.id.text_item);
        // The item layout includes a delete icon, which these chips always hide.
        root.findViewById(R.id.iv_item_delete).setVisibility(View.GONE);

        // Selected chips use a fixed green rounded background and getColor2 for white text.
        // Unselected chips use the getSkinColor and getSkinDrawable lookups instead.
        if (vo.isSelected) {// 选中--白色文字，绿色背景
            tvLabel.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
            tvLabel.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
        } else {
            tvLabel.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
            tvLabel.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5_eee_border15));
        }
        tvLabel.setText(vo.hotWords);
        return root;
    }
}
