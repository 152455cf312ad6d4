/*
 * Draws grid lines behind RecyclerView items at fixed multiples of the given item width and
 * height. The lines are anti-aliased, 1dp wide and coloured EEEEEE. Horizontal lines span the
 * screen width and vertical lines span the screen height. Positions depend only on the constructor
 * values, not on child views or scroll offset.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class JinLiItemDivider extends RecyclerView.ItemDecoration {
    public Paint mLinePaint;
    public int mItemWidth;//每一项宽度
    public int mItemHeight;//每一项高度
    // 行数
    public int mRowCount;
    // 列数
    public int mColumnCount;

    public JinLiItemDivider(int itemWidth, int itemHeight, int rowCount, int columnCount) {
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
        mRowCount = rowCount;
        mColumnCount = columnCount;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(UiUtils.getColor2(R.color.new_color_EEEEEE));
        mLinePaint.setStrokeWidth(UiUtils.dpToPx(1));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the lines sit beneath the item views.
        drawHorizontal(c);
        drawVertical(c);
    }

    private void drawHorizontal(Canvas c) {
        // 根据行数，绘制横向的线条
        for (int currentRow = 1; currentRow <= mRowCount; currentRow++) {
            // Rows are counted from 1, so the first line is at y = mItemHeight and none is drawn
            // at 0. For example, height 100 and 3 rows give lines at y 100, 200 and 300.
            c.drawLine(0f, mItemHeight * currentRow, UiUtils.getScreenWidth(),
                    mItemHeight * currentRow, mLinePaint);
        }
    }

    private void drawVertical(Canvas c) {
        // 根据列数，绘制纵向的线条
        for (int currentColumn = 1; currentColumn <= mColumnCount; currentColumn++) {
            // Likewise, width 120 and 3 columns give lines at x 120, 240 and 360, with none at x
            // 0.
            c.drawLine(mItemWidth * currentColumn, 0f, mItemWidth * currentColumn,
                    UiUtils.getScreenHeight(), mLinePaint);
        }
    }
}
