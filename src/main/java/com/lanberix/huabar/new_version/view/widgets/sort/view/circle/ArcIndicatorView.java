/*
 * Draws an arc through the top corners whose lowest point sits 20dp above the bottom edge, then
 * two fixed line segments with sample text laid along each. It uses one stroke paint and the sizes
 * stored in onMeasure. Touches are logged and then passed to the default handling.
 */
package com.lanberix.huabar.new_version.view.widgets.sort.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import common.lib.app.ui.util.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;

import com.lanberix.huabar.R;

public class ArcIndicatorView extends View {
    public int mHeight;
    public int mWidth;
    public Paint mPaint;

    public ArcIndicatorView(Context context) {
        this(context, null);
    }

    public ArcIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        LogUtil.debug(ArcIndicatorView.class.getSimpleName(), mWidth + "," + mHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        LogUtil.debug(ArcIndicatorView.class.getSimpleName(), "onDraw");
        // This is the layout variant's construction with the height reduced by 20dp. With width
        // 400 and reduced height 100, k is 150 and f is 250, so the circle centred at (200, -150)
        // passes through (0, 0) and (400, 0) and reaches down to y = 100. The view must be taller
        // than 20dp, or the int divisor is zero.
        float k = (mWidth / 2 * (mWidth / 2) - (mHeight - UiUtil.dp2px(20)) * (mHeight - UiUtil.dp2px(20))) / ((mHeight - UiUtil.dp2px(20) )* 2);
        float f = (mWidth / 2 * (mWidth / 2) + (mHeight - UiUtil.dp2px(20)) * (mHeight - UiUtil.dp2px(20))) / ((mHeight - UiUtil.dp2px(20)) * 2);
        canvas.drawCircle(mWidth / 2, -k, f, mPaint);

        // The text size is set on the shared stroke paint, so the labels are drawn as outlined
        // glyphs in the arc colour.
        mPaint.setTextSize(UiUtil.dp2px(15));
        Path path = new Path();
        // These coordinates are raw pixels, not dp, so the segments keep the same pixel size on
        // every screen density.
        path.moveTo(0,40);
        path.lineTo(100, 80);
        canvas.drawPath(path, mPaint);

        // Zero offsets put the text's baseline on the segment, starting at its first point.
        canvas.drawTextOnPath("文字1", path, 0, 0, mPaint);

        Path path1 = new Path();
        path1.moveTo(100, 80);
        path1.lineTo(200, 140);
        canvas.drawPath(path1, mPaint);

        canvas.drawTextOnPath("文字2", path1, 0, 0, mPaint);
        canvas.restore();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(UiUtil.getColor(R.color.new_color_DF2E4F));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UiUtil.dp2px(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.debug(ArcIndicatorView.class.getSimpleName(), "onTouchEvent " + event.getX() + " , " + event.getY());
        return super.onTouchEvent(event);
    }
}
