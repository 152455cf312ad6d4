/*
 * Gives each cell a left and right share of the space chosen by its column, so one cell's right
 * share plus the next cell's left share make exactly one space and the outer columns get a full
 * space at the grid edge. Only the first row gets a top space; every cell gets a bottom space.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * The same space around every cell of a grid or staggered grid: cells and the outer edges are
 * all one space apart.
 */
public class ItemFullDecoration extends RecyclerView.ItemDecoration {
    public int mSpace;

    public ItemFullDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // A span index below zero means none is assigned yet, so the column is taken from the
        // position instead.
        if (column < 0) {
            column = position % spanCount;
        }
        // Example with 3 columns and a space of 30: lefts are 30, 20, 10 and rights 10, 20, 30, so
        // each inner gap is 10 + 20 = 30.
        outRect.left = mSpace - column * mSpace / spanCount;
        outRect.right = (column + 1) * mSpace / spanCount;
        // Only positions below the span count are treated as the first row.
        outRect.top = position >= 0 && position < spanCount ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
