/*
 * Reserves mDividerHeight pixels below each row in getItemOffsets and paints a rectangle into that
 * strip in onDraw. Both steps ask hasDivider, so the space and the drawing always match.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin light-grey line under the rows of a vertical list. With skipLast the last row gets
 * none.
 */
public class ItemLinearDecoration extends RecyclerView.ItemDecoration {
    public static final int DIVIDER_COLOR = 0xFFEEEEEE;

    public boolean mSkipLast;
    public int mDividerHeight;
    public Paint mPaint;

    public ItemLinearDecoration(boolean skipLast) {
        this(skipLast, 1);
    }

    public ItemLinearDecoration(boolean skipLast, int dividerHeight) {
        mSkipLast = skipLast;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(DIVIDER_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * With skipLast only the last adapter position goes without a divider; with no adapter every
     * row keeps one.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        if (!mSkipLast) {
            return true;
        }
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Example with 5 items: positions 0 to 3 get a divider and position 4 does not.
        return adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The strip goes below the row only, so rows stay flush at the sides and top.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's inner width, between its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only the children now laid out are drawn, one line each.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip begins below the child's bottom margin, which is where the reserved offset
            // lies.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
