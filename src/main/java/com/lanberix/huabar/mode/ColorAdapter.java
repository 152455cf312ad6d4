package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * One row of colour cells of the older boards' colour bar. The adapter reads the caller's array on each
 * getView, so refilling that array and calling notifyDataSetChanged shows the new colours.
 */
public class ColorAdapter extends BaseAdapter {
    public final Context mContext;
    public final int[] mColors;
    public final int mCellWidth;
    /** true for the base colour row (square cells), false for the used colours (round cells). */
    public final boolean isBase;

    public ColorAdapter(Context context, int[] colors, int cellWidth, boolean isBase) {
        this.mContext = context;
        this.mColors = colors;
        this.mCellWidth = cellWidth;
        this.isBase = isBase;
    }

    @Override
    public int getCount() {
        return mColors == null ? 0 : mColors.length;
    }

    @Override
    public Object getItem(int position) {
        return mColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        View colorView;
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            colorView = cell.getChildAt(0);
        } else {
            cell = new FrameLayout(mContext);
            cell.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellWidth));
            colorView = new View(mContext);
            // A tenth of the cell stays free around the colour, e.g. 9px of a 99px cell.
            int margin = Math.max(1, mCellWidth / 10);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mCellWidth - 2 * margin,
                    mCellWidth - 2 * margin);
            lp.setMargins(margin, margin, margin, margin);
            cell.addView(colorView, lp);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(isBase ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        drawable.setColor(mColors[position]);
        drawable.setStroke(1, 0xffcccccc);
        colorView.setBackgroundDrawable(drawable);
        cell.setTag(mColors[position]);
        return cell;
    }
}
