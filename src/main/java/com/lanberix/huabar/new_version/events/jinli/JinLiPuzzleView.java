/*
 * A frame that lays out fragment images as a grid of 3 columns and 5 rows. The sizes come from
 * CrownGridLayout's static grid metrics. setData() builds one square image child per path.
 * onMeasure fixes the height to five grid cells, and onLayout places each child by its column and
 * row.
 */
package com.lanberix.huabar.new_version.events.jinli;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util2.AppHelper;
import app.crown.grid.CrownGridLayout;
import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class JinLiPuzzleView extends FrameLayout {

    public ArrayList<String> mList;
    public final int COLUMN_COUNT = 3;
    public final int ROW_COUNT = 5;

    public JinLiPuzzleView(@NonNull Context context) {
        super(context);
    }

    public JinLiPuzzleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children are square, and both sides use the grid's item height. mList must already hold
     * the path at that position.
     */
    public SimpleDraweeView getItemImage(int position) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        int width = Math.round(CrownGridLayout.getItemHeight());
        simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        ImageUtils.setDraweeUri(simpleDraweeView, mList.get(position));
        return simpleDraweeView;
    }

    /**
     * Only a layout pass is requested. The children are not rebuilt from mList.
     */
    public void notifyDataChanged() {
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = getMeasuredWidth();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        //view控件排列
        int row, column, left = l, top, right = r, bottom;
        for (int i = 0; i < count; i++) {
            // The children fill the grid row by row. For example, child 4 is in column 1, row 1.
            column = i % COLUMN_COUNT;
            row = i / COLUMN_COUNT;
            View childView = getChildAt(i);
            int childWidth = childView.getLayoutParams().width;
            int childHeight = childView.getLayoutParams().height;
            if (column == 0) {
                left = leftPadding;
                right = left + childWidth;
                // The left column is pulled left by the label height. With left padding 0, child
                // width 200 and label 20, it spans -20 to 180.
                left = right - childWidth - Math.round(CrownGridLayout.getLabelHeight());
                right = right - Math.round(CrownGridLayout.getLabelHeight());
            }
            if (column == 1) {
                // The middle column is centered in the measured width. With width 900 and child
                // width 200, it spans 350 to 550.
                right = (width + childWidth) / 2;
                left = right - childWidth;
            }
            if (column == 2) {
                right = width - rightPadding;
                // The right column is pushed right by the label height. With width 900, padding 0,
                // child width 200 and label 20, it spans 720 to 920.
                left = right - childWidth + Math.round(CrownGridLayout.getLabelHeight());
                right = right + Math.round(CrownGridLayout.getLabelHeight());
            }

            // Rows are spaced one grid width apart, and each row is raised by the label height.
            // For example, row 2 with grid width 300 and label 20 starts at 580.
            top = row * CrownGridLayout.getGridWidth() - Math.round(CrownGridLayout.getLabelHeight());
            bottom = top + childHeight;
            childView.layout(left, top, right, bottom);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always five grid widths, whatever the parent allows.
        int height = CrownGridLayout.getGridWidth() * ROW_COUNT;
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setData(ArrayList<String> list) {
        // A null or empty list returns early and keeps the current children.
        if (AppHelper.isListEmpty(list)) {
            return;
        }
        // The old children are removed first, so repeated calls replace the grid instead of adding
        // to it.
        removeAllViews();
        mList = list;
        for (int i = 0; i < list.size(); i++) {
            addView(getItemImage(i));
        }
    }
}
