/*
 * Gives every horizontal RecyclerView item the offsets set through setOffset, doubling the left
 * gap of the first item and the right gap of the last. All offsets are 0 until setOffset is
 * called.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerview 水平分割线（第一个位置和最后一个位置的间隙加倍）
 */

public class LinearSpaceDecorationHorizontal extends RecyclerView.ItemDecoration {
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int tmpLeft;
        int tmpRight;
            tmpLeft = left;
            // Only adapter position 0 gets the doubled left gap. For example, left 8 becomes 16.
            if (pos == 0) {
                tmpLeft *= 2;
            }
            int dataSize = 0;
            // With no adapter, dataSize stays 0, so only position -1 matches the last-item test
            // below.
            if (null != parent.getAdapter()) {
                dataSize = parent.getAdapter().getItemCount();
            }
            tmpRight = right;
            // A list with a single item gets both the doubled left gap and the doubled right gap.
            if (pos == dataSize - 1) {
                tmpRight *= 2;
            }
        outRect.set(tmpLeft, top, tmpRight, bottom);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public LinearSpaceDecorationHorizontal setOffset(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom =  bottom;
        return this;
    }
}
