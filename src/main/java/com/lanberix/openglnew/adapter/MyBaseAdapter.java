/*
 * Builds each icon-and-label cell in code the first time it is needed, stores a ViewHolder as the
 * cell's tag and reuses that holder for recycled cells. The constructors keep the lists they are
 * given, except the int[][] form, which copies each row into a new list. getCount, getItem and
 * getView all read those lists at the time of the call, so the lists' current sizes decide how
 * many cells exist.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon-and-name cells of the boards' tool menus. Icons and names are resource ids, position
 * for position; the caller's lists are read on each getView, so changing them and calling
 * notifyDataSetChanged shows the change. Function cells (isFunction) are a little smaller than
 * brush cells.
 */
public class MyBaseAdapter extends BaseAdapter {
    public final Context mContext;
    public final List<Integer> iconIds;
    public final List<Integer> nameIds;
    public final boolean isFunction;

    public MyBaseAdapter(Context context, List<Integer> iconIds, List<Integer> nameIds) {
        this(context, iconIds, nameIds, false);
    }

    public MyBaseAdapter(Context context, List<Integer> iconIds, List<Integer> nameIds, boolean isFunction) {
        this.mContext = context;
        this.iconIds = iconIds;
        this.nameIds = nameIds;
        this.isFunction = isFunction;
    }

    /**
     * resid[0] holds the icons and resid[1] the names.
     */
    public MyBaseAdapter(Context context, int[][] resid) {
        this(context, toList(resid, 0), toList(resid, 1), false);
    }

    /**
     * Copies one row of the array into a new list. A null array, a missing row or a null row gives
     * an empty list, so an array holding only an icon row yields an empty name list, and getCount
     * then returns 0.
     */
    private static List<Integer> toList(int[][] resid, int row) {
        ArrayList<Integer> list = new ArrayList<>();
        if (resid != null && resid.length > row && resid[row] != null) {
            for (int id : resid[row]) {
                list.add(id);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        // With no icon list there are no cells, and with no name list every icon gets a cell;
        // otherwise the shorter list wins, so 5 icons and 3 names give 3 cells.
        if (iconIds == null) {
            return 0;
        }
        return nameIds == null ? iconIds.size() : Math.min(iconIds.size(), nameIds.size());
    }

    @Override
    public Object getItem(int position) {
        // The item is the icon resource id at that position, as an Integer.
        return iconIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is built only when there is nothing to recycle or the recycled view does not
        // carry a ViewHolder tag; any other recycled cell keeps its views and only gets new
        // content below.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            float density = mContext.getResources().getDisplayMetrics().density;
            // Sizes are dp scaled by density, so on a density-2.0 screen a function cell's icon is
            // 64 px square and a brush cell's is 80 px.
            int iconSize = (int) ((isFunction ? 32 : 40) * density);
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (4 * density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.icon = new ImageView(mContext);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            holder.name = new TextView(mContext);
            holder.name.setTextSize(isFunction ? 10 : 11);
            holder.name.setTextColor(0xff666666);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setSingleLine(true);
            cell.addView(holder.name);
            // The reuse check above looks for this tag.
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is set on every call, because a recycled cell still shows the previous
        // position's icon; the label is set only when the name list has an entry at this position.
        holder.icon.setImageResource(iconIds.get(position));
        if (nameIds != null && position < nameIds.size()) {
            holder.name.setText(nameIds.get(position));
        }
        return convertView;
    }
}
