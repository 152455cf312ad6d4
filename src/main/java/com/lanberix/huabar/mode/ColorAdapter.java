package com.lanberix.huabar.mode;

import android.content.Context;

/**
 * One row of colour cells of the older boards' colour bar: the same adapter as the 2D board's.
 */
public class ColorAdapter extends com.lanberix.openglnew.adapter.ColorAdapter {

    public ColorAdapter(Context context, int[] colors, int cellWidth, boolean isBase) {
        super(context, colors, cellWidth, isBase);
    }
}
