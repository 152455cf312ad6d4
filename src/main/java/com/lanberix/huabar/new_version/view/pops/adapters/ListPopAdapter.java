/*
 * Generic pop-up list adapter whose rows are built from overridable hooks: row height, display
 * text and an optional text colour. getView asks each hook for every row, so a subclass can change
 * any of them without rewriting the row building.
 */
package com.lanberix.huabar.new_version.view.pops.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.List;

public class ListPopAdapter<T> extends BaseListAdapter {

    public ListPopAdapter(@NonNull Context context, @NonNull List list) {
        super(context, list);
    }

    /**
     * Fixed row height of 30dp. Subclasses override this to change the height getView applies.
     */
    public int getItemHeight() {
        return UiUtils.dpToPx(30);
    }

    /**
     * By default the item is cast straight to String. A list holding other types needs this
     * overridden, or the cast throws ClassCastException.
     */
    public String getShowText(List<T> datas, int position) {
        return (String) datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getItemHeight());
        convertView = UiUtils.inflateLayout(mContext, R.layout.item_pop_text_view);
        convertView.setLayoutParams(param);
        TextView tvPopItem = (TextView) convertView.findViewById(R.id.tv_pop_item);
        // When the hook returns null, the colour from the layout is kept. The hook is called twice
        // for the same position, once for the check and once for the value.
        if (getTextColor(position) != null) {
            tvPopItem.setTextColor(getTextColor(position));
        }
        tvPopItem.setText(getShowText(mData, position));
        return convertView;
    }

    /**
     * Takes the row position as its first vararg. Null means the text colour is left unchanged.
     */
    public Integer getTextColor(int... args) {
        return null;
    }
}
