/*
 * Lays out its children as a waterfall: each visible child gets the full width of one column and
 * goes under whichever column is currently shortest, with ties going to the leftmost. onMeasure
 * and onLayout each replay the same placement from scratch with a fresh column-height array, so
 * the measured height matches where the children end up. Any change to the placement rule has to
 * be made in both methods. Clicks are wired to each child as it is added.
 */
package com.lanberix.huabar.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of children in equal-width columns, each child placed under the currently shortest
 * column (a waterfall). A tap on a child is reported through OnItemClickListener.
 */
public class StaggeredGridView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    private int mColumnCount = 2;
    private OnItemClickListener mOnItemClickListener;

    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColumnCount(int count) {
        // At least one column, so columnWidth never divides by zero and the column-height arrays
        // are never empty.
        mColumnCount = Math.max(1, count);
        requestLayout();
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public void addView(final View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // This replaces any click listener the child already had. The position is looked up at tap
        // time, so it follows later removals, and it is passed as the id too.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = indexOfChild(v);
                    mOnItemClickListener.onItemClick(StaggeredGridView.this, v, position, position);
                }
            }
        });
    }

    private int columnWidth(int width) {
        // Integer division drops the remainder: 1001 px with no padding and 2 columns gives 500 px
        // columns, leaving 1 px unused at the right.
        return (width - getPaddingLeft() - getPaddingRight()) / mColumnCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int colWidth = columnWidth(width);
        int[] heights = new int[mColumnCount];
        int childSpec = MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Width is forced to the column width and height left free, so each child reports its
            // natural height for that width.
            child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int col = shortest(heights);
            // With 2 columns and heights 100, 50, 30: child 0 goes to column 0 [100,0], child 1 to
            // column 1 [100,50], and child 2 to column 1 [100,80]. The tallest column, 100, plus
            // vertical padding is the wanted height, which resolveSize fits to the parent's spec.
            heights[col] += child.getMeasuredHeight();
        }
        int max = 0;
        for (int h : heights) max = Math.max(max, h);
        setMeasuredDimension(width, resolveSize(max + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int colWidth = columnWidth(r - l);
        int[] heights = new int[mColumnCount];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int col = shortest(heights);
            int left = getPaddingLeft() + col * colWidth;
            int top = getPaddingTop() + heights[col];
            // Children keep the sizes from onMeasure; only their position is decided here.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            heights[col] += child.getMeasuredHeight();
        }
    }

    private static int shortest(int[] heights) {
        int col = 0;
        for (int i = 1; i < heights.length; i++) {
            if (heights[i] < heights[col]) col = i;
        }
        return col;
    }
}
