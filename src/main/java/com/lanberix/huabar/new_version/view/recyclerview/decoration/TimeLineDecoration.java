/*
 * Draws a time-line stroke over each attached RecyclerView child. Each stroke starts 40dp below
 * the child's top, sits 36dp in from its left edge and runs to its bottom. The paint is
 * anti-aliased, 1dp wide and coloured with the skin's 666666.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class TimeLineDecoration extends RecyclerView.ItemDecoration {
    public Paint linePaint;
    public int lineWidth;
    public int topMargin;
    public int leftMargin;

    public TimeLineDecoration() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The same 1dp value sets both the stroke width and the horizontal span used in drawLine.
        lineWidth = UiUtils.dpToPx(1);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(UiUtils.getSkinColor(R.color.new_color_666666));
        topMargin = UiUtils.dpToPx(40);
        leftMargin = UiUtils.dpToPx(36);
    }

    private void drawVerticalTimeLine(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        // Only the currently attached children are visited, so the line tracks visible items as
        // they scroll.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int x = view.getLeft() + leftMargin;
            // The end point is lineWidth to the right of the start point. The line starts
            // topMargin below the child's top and stops at its bottom.
            canvas.drawLine(x, view.getTop() + topMargin, x + lineWidth, view.getBottom(), linePaint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        drawVerticalTimeLine(c, parent);
    }
}
