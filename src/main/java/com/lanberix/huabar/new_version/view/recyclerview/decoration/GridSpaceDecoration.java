/*
 * RecyclerView asks for each child's offsets in getItemOffsets. Positions after the headers are
 * renumbered from zero, the column comes from the layout manager, and mSpacing is split between
 * the cell's two side offsets by column. The split makes every column end up the same width.
 * Layout managers other than the two grid managers are treated as one column.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing between the cells of a grid. The first headerCount rows (e.g. a wrapper's
 * header) get none; includeEdge also puts the spacing along the outer edges. orientation is
 * the grid's (1 = vertical).
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public int mSpacing;
    public int mHeaderCount;
    public boolean mIncludeEdge;
    public int mOrientation;

    public GridSpaceDecoration(int spacing, int headerCount, boolean includeEdge, int orientation) {
        mSpacing = spacing;
        mHeaderCount = headerCount;
        mIncludeEdge = includeEdge;
        mOrientation = orientation;
    }

    public GridSpaceDecoration(int spacing, boolean includeEdge, int orientation) {
        this(spacing, 0, includeEdge, orientation);
    }

    public GridSpaceDecoration(int spacing, int headerCount, int orientation) {
        this(spacing, headerCount, false, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A child being removed can report NO_POSITION (-1), which is below any header count of 0
        // or more and so gets zero offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position < mHeaderCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        position -= mHeaderCount;
        int spanCount = 1;
        int column = position;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            // The modulo treats every item as spanning exactly one column.
            column = position % spanCount;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            // The staggered grid reports the real column through the child's layout params.
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else {
            column = 0;
        }
        int before;
        int after;
        int lead;
        int trail;
        if (mIncludeEdge) {
            // For spacing 12 and 3 columns: column 0 gets 12 before and 4 after, column 1 gets 8
            // and 8, column 2 gets 4 and 12. Each gap between columns totals 12, and so does each
            // outer edge.
            before = mSpacing - column * mSpacing / spanCount;
            after = (column + 1) * mSpacing / spanCount;
            // Only the first row gets a leading gap; every row gets a trailing gap, so rows are
            // separated by exactly one spacing.
            lead = position < spanCount ? mSpacing : 0;
            trail = mSpacing;
        } else {
            // For spacing 12 and 3 columns: column 0 gets 0 and 8, column 1 gets 4 and 4, column 2
            // gets 8 and 0. Each inner gap totals 12, and the outer edges get none.
            before = column * mSpacing / spanCount;
            after = mSpacing - (column + 1) * mSpacing / spanCount;
            lead = position >= spanCount ? mSpacing : 0;
            trail = 0;
        }
        // In a horizontal grid the columns run down the screen, so the column offsets go to top
        // and bottom and the row offsets go to left and right.
        if (mOrientation == HORIZONTAL) {
            outRect.set(lead, before, trail, after);
        } else {
            outRect.set(before, lead, after, trail);
        }
    }
}
