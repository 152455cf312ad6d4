/*
 * Turns a table of resource rows into grid cells in one of three modes chosen by type: 1 for brush
 * sizes, 2 for opacity steps, and any other value for a plain icon grid. Each resid row holds a
 * drawable id at index 0, a string resource id at index 1 and a value at index 2; the icon grid
 * reads only index 0. Modes 1 and 2 mark the cell whose value matches the shared
 * RecordPaintInstance size or alpha, and the icon grid marks selectPos.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.utils.PGUtil;

public class SizeAlphaAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private int[][] resid;
    private int type;
    /**
     * Base height for size icons: 20dp converted to pixels in the constructor.
     */
    private int lineWidth;
    //记录当前是否显示大小面板
    private boolean isShowSizeAlpha = false;

    /** The chosen cell of a plain icon grid (type 3), -1 for none. */
    private int selectPos = -1;

    /**
     * A plain icon grid (type 3) whose chosen cell is marked (setSelectPos).
     */
    public SizeAlphaAdapter(Context context, int[][] resid) {
        this(context, resid, 3);
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Redraws the grid so the marker moves to the new cell; -1 leaves no cell marked.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public SizeAlphaAdapter(Context context, int[][] resid, int type) {
        this.context = context;
        this.resid = resid;
        this.type = type;
        inflater = LayoutInflater.from(context);
        lineWidth = PGUtil.dip2px(context, 20);
    }

    public SizeAlphaAdapter(Context context, int[][] resid, int type, boolean
            isShowSizeAlpha) {
        this.context = context;
        this.resid = resid;
        this.type = type;
        this.isShowSizeAlpha = isShowSizeAlpha;
        inflater = LayoutInflater.from(context);
        lineWidth = PGUtil.dip2px(context, 20);
    }

    public boolean isShowSizeAlpha() {
        return isShowSizeAlpha;
    }

    /**
     * Doesn't refresh the grid by itself; in mode 2 call notifyDataSetChanged so cells from
     * position 4 on swap their icon.
     */
    public void setShowSizeAlpha(boolean isShowSizeAlpha) {
        this.isShowSizeAlpha = isShowSizeAlpha;
    }

    @Override
    public int getCount() {
        return resid.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's value column boxed as an Integer, or 0 when the row has fewer than
        // three entries.
        return resid[position].length >= 3 ? resid[position][2] : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so nothing from a recycled view carries over.
        View view = inflater.inflate(R.layout.size_alpha_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.image_item);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        ImageView selectImage = (ImageView) view.findViewById(R.id.image_select);
        if (type == 1) {
            image.setImageResource(resid[position][0]);
            if (position <= 2) {
                // Heights grow with position: with lineWidth 40 px, positions 0, 1 and 2 get 40/6,
                // 40/4.5 and 40/3, which truncate to 6, 8 and 13 px.
                image.getLayoutParams().height = (int) (lineWidth / (6 - position * 1.5));
            } else if (position == 3) {
                // Position 3 gets two thirds of lineWidth (26 px for 40) and later positions the
                // full width; only these rows get a text label.
                image.getLayoutParams().height = (int) (lineWidth / 1.5);
                text.setText(resid[position][1]);
            } else {
                image.getLayoutParams().height = lineWidth;
                text.setText(resid[position][1]);
            }
            for (int i = 0; i < resid.length; i++) {
                if (RecordPaintInstance.getInstance().size == resid[position][2]) {
                    selectImage.setVisibility(View.VISIBLE);
                } else {
                    selectImage.setVisibility(View.INVISIBLE);
                }
            }
        } else if (type == 2) {
            image.setImageResource(resid[position][0]);
            // Index 2 is a percentage scaled to the 0–255 alpha range with integer division, e.g.
            // 50 becomes 127; the marker test below uses the same formula, so it matches only when
            // the paint alpha was stored in that scaled form.
            image.setAlpha(resid[position][2] * 255 / 100);
            if (position < 4) {
                text.setText(context.getResources().getString(resid[position][1]) + "%");
            } else {
                // Cells from position 4 on carry no label and act as a toggle whose icon shows
                // whether the size panel is open.
                if (isShowSizeAlpha) {
                    image.setImageResource(R.drawable.img_regulate_select);
                } else {
                    image.setImageResource(resid[position][0]);
                }
            }
            for (int i = 0; i < resid.length; i++) {
                if (position < 4 && RecordPaintInstance.getInstance().alpha == resid[position][2] * 255 / 100) {
                    selectImage.setVisibility(View.VISIBLE);
                } else {
                    selectImage.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            image.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Icon height is a seventh of the screen width, e.g. 154 px on a 1080 px wide screen.
            image.getLayoutParams().height = HuabaApplication.getmScreenWidth() / 7;
            image.setImageResource(resid[position][0]);
            selectImage.setVisibility(position == selectPos ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }

}
