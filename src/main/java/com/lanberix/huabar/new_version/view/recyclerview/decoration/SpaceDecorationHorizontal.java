/*
 * Sets horizontal gaps between RecyclerView items. Middle items get half the space on each side,
 * so neighbours end up mSpace apart. In edge mode the outer ends get full space or the custom
 * first and last values; otherwise the outer ends get 0. Top and bottom are never set.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerview 水平分割线（可以额外设置第一个位置和最后一个位置的间隙）
 */

public class SpaceDecorationHorizontal extends RecyclerView.ItemDecoration {
    /**
     * Marks the first and last item spaces as unset. Only values above 0 replace mSpace, so
     * setting 0 also falls back to mSpace.
     */
    public final int DEFAULT_SPACE = -1;
    public int mSpace;
    public boolean isIncludeEdge;
    public int mLastItemSpace = DEFAULT_SPACE;
    public int mFirstItemSpace = DEFAULT_SPACE;

    public SpaceDecorationHorizontal(int space) {
        this(space, true);
    }

    public SpaceDecorationHorizontal(int space, boolean isIncludeEdge) {
        this.mSpace = space;
        this.isIncludeEdge = isIncludeEdge;
    }

    /**
     * With mSpace 20 and first space 30: item 0 gets left 30 and right 10, middle items get 10 and
     * 10, and the last item gets left 10 and right 20.
     */
    private void getItemOffsetsIncludeEdge(Rect outRect, View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position (negative) keep the offsets they were handed.
        if (position < 0) {
            return;
        }
        // Position 0 is tested first, so a single-item list takes the first-item branch and never
        // gets the last-item space.
        if (position == 0) {
            // first
            if (mFirstItemSpace > 0) {
                outRect.left = mFirstItemSpace;
            } else {
                outRect.left = mSpace;
            }
            outRect.right = mSpace / 2;
        } else if (position == adapter.getItemCount() - 1) {
            // last
            outRect.left = mSpace / 2;
            // A custom last space replaces mSpace only on the outer right edge. The inner left
            // side still gets half.
            if (mLastItemSpace > 0) {
                outRect.right = mLastItemSpace;
            } else {
                outRect.right = mSpace;
            }
        } else {
            // center
            outRect.left = mSpace / 2;
            outRect.right = mSpace / 2;
        }
    }

    /**
     * Same split as edge mode, but the first item's left offset and the last item's right offset
     * are 0, so content touches the list's ends.
     */
    private void getItemOffsetsWithoutEdge(Rect outRect, View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // As in edge mode, a lone item matches this branch and gets right mSpace / 2.
        if (position == 0) {
            // first
            outRect.left = 0;
            outRect.right = mSpace / 2;
        } else if (position == adapter.getItemCount() - 1) {
            // last
            outRect.left = mSpace / 2;
            outRect.right = 0;
        } else {
            // center
            outRect.left = mSpace / 2;
            outRect.right = mSpace / 2;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The mode is read on every call, so changing isIncludeEdge takes effect the next time
        // offsets are computed.
        if (isIncludeEdge) {
            getItemOffsetsIncludeEdge(outRect, view, parent);
        } else {
            getItemOffsetsWithoutEdge(outRect, view, parent);
        }
    }

    /**
     * Returns this for chaining. Only values above 0 take effect.
     */
    public SpaceDecorationHorizontal setFirstItemSpace(int firstItemSpace) {
        this.mFirstItemSpace = firstItemSpace;
        return this;
    }

    /**
     * Returns this for chaining. Applies only when the last item is not also at position 0.
     */
    public SpaceDecorationHorizontal setLastItemSpace(int lastItemSpace) {
        this.mLastItemSpace = lastItemSpace;
        return this;
    }
}
