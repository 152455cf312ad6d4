/*
 * Lists region entries as 40dp pop-up rows with alternating background colours. It also tracks one
 * chosen row through the inherited mChosenPosition, and that row's text is drawn green.
 */
package com.lanberix.huabar.new_version.view.pops.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.model.SettingsBean;
import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.List;

/**
 * 地区选择adapter
 */
public class ProvincePopListAdapter extends BaseListAdapter<SettingsBean> {

    public ProvincePopListAdapter(@NonNull Context context, @NonNull List<SettingsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row height is fixed here whatever the inflated layout says.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(40));
        convertView = UiUtils.inflateLayout(mContext, R.layout.item_pop_text_view);
        convertView.setLayoutParams(param);
        TextView tvPopItem = (TextView) convertView.findViewById(R.id.tv_pop_item);
        // 奇偶行背景色交替
        if (position % 2 != 0) {
            // Odd positions (1, 3, 5…) get F5F5F5 and even positions (0, 2, 4…) get EEEEEE.
            convertView.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F5F5F5));
        } else {
            convertView.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_EEEEEE));
        }
        SettingsBean bean = getItem(position);
        // While no row is chosen (mChosenPosition < 0), the first enabled bean whose row is built
        // claims the choice. For example, if rows 0 and 1 are disabled and row 2 is enabled,
        // drawing row 2 sets mChosenPosition to 2. That choice is a side effect of getView itself.
        if (mChosenPosition < 0 && bean.isEnabled()) {// 默认选中
            tvPopItem.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
            mChosenPosition = position;
        } else if (mChosenPosition == position) {// 选中后更改文字颜色
            tvPopItem.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        } else {
            tvPopItem.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        }

        tvPopItem.setText(bean.getTitle());
        return convertView;
    }
}
