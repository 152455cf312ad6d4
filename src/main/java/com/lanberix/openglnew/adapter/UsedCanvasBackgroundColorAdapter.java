/*
 * Shows a list of colour ints as swatches. Each swatch is a GradientDrawable with 5dp rounded
 * corners, filled with the item's colour. Drawables are cached by adapter position and recoloured
 * on every bind.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.lanberix.huabar.new_version.utils.UiUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

public class UsedCanvasBackgroundColorAdapter extends CommonAdapter<Integer> {

    /**
     * Keyed by adapter position, not by colour. Nothing here removes entries, so the map holds one
     * drawable for each position ever bound.
     */
    public LinkedHashMap<Integer, GradientDrawable> mViewColorBg = new LinkedHashMap<>();

    public UsedCanvasBackgroundColorAdapter(Context context, List<Integer> data) {
        super(context, R.layout.list_item_canvas_bg_color, data);
    }

    private GradientDrawable newGradientDrawable() {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(UiUtil.dp2px(5));
        return bgDrawable;
    }

    @Override
    public void convert(ViewHolder holder, Integer item, int position) {
        if (null == item) {
            return;
        }

        // Reuses the drawable for this position. If position 3 is bound with red and later with
        // blue, the same drawable is recoloured. A null item returns before this point and leaves
        // the view's previous background.
        GradientDrawable bg = mViewColorBg.get(position);
        if (null == bg) {
            bg = newGradientDrawable();
            mViewColorBg.put(position, bg);
        }
        bg.setColor(item);
        holder.getView(R.id.view_color_item).setBackground(bg);
    }
}
