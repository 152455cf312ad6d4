/*
 * Custom View that draws a filled circle over a black-outlined square and clips all drawing to
 * that square. The second constructor supplies the position, radius and color. The XML constructor
 * leaves both the circle and the square at zero size.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyView extends View {
    private Paint paint;
    private float m_cx;
    private float m_cy;
    private float m_radius;
    private Paint mpaint;
    private Rect rect;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        mpaint = new Paint();
        rect = new Rect();
        mpaint.setColor(Color.BLACK);
        // setPaint sets STROKE, so FILL has to be applied after it; mpaint keeps STROKE and so
        // draws only an outline.
        setPaint(mpaint);
        setPaint(paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * This constructor sets the circle's position, radius and color, which setColor and onDraw use.
     */
    public MyView(Context context, float cx, float cy, float radius, int color) {
        super(context);
        m_cx = cx;
        m_cy = cy;
        m_radius = radius;
        paint = new Paint();

        mpaint = new Paint();
        // The side comes from cx alone, and the cast applies before doubling: cx = 20.7 gives
        // (int) 20.7 * 2 = 40, a 40 by 40 square.
        rect = new Rect(0, 0, (int) m_cx * 2, (int) m_cx * 2);
        mpaint.setColor(Color.BLACK);// 设置画笔颜色

        setPaint(mpaint);
        setPaint(paint);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private void setPaint(Paint paint) {
        paint.setAntiAlias(true); // 去掉画笔拖痕，使之平滑
        paint.setDither(true); // 设置防抖动
        paint.setStyle(Paint.Style.STROKE); // 空心
        paint.setStrokeJoin(Paint.Join.ROUND); // stroke join
        paint.setStrokeCap(Paint.Cap.ROUND); // stroke cap
    }

    /**
     * Changes only the circle's paint and does not request a redraw itself.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clipping first keeps a circle larger than the square from painting outside it.
        canvas.clipRect(rect); // 裁剪画布
        canvas.drawRect(rect, mpaint); // 画一个黑色的矩形画布图

        canvas.drawCircle(m_cx, m_cy, m_radius, paint);
    }
}
