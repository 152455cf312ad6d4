/*
 * Custom view that previews a brush: it draws a square frame with a stroked paint and a circle of
 * a given radius and color with a filled paint, and when the color is gray it draws only a black
 * outline.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class SizeView extends View {
	
	private static final String TAG = "SizeView";
	private float m_cx, m_radius;
	private int color;
	private Paint mpaint;
	private Paint paint;
	private Rect rect;

	public SizeView(Context context, float cx, float radius, int color) {
		super(context);
		m_cx = cx;
		this.m_radius = radius;
		this.color = color;
		paint = new Paint();
		mpaint = new Paint();
		// The cast comes before the doubling, so the frame is twice the truncated centre: cx 10.6
		// gives a 20 by 20 rect, and the circle is centred at (cx, cx) inside it.
		rect = new Rect(0, 0, (int) m_cx * 2, (int) m_cx * 2);
		setPaint(mpaint);
		mpaint.setStyle(Style.STROKE);
		setPaint(paint);
		paint.setColor(color);
	}

	/**
	 * Sets up paint, mpaint and rect as the other constructor does, with an empty frame, since
	 * onDraw and setColor use them.
	 */
	public SizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		mpaint = new Paint();
		rect = new Rect();
		setPaint(mpaint);
		mpaint.setStyle(Style.STROKE);
		setPaint(paint);
	}

	private void setPaint(Paint p) {
		p.setAntiAlias(true);
		p.setDither(true);
		p.setStyle(Style.FILL);
		p.setStrokeJoin(Join.ROUND);
		p.setStrokeCap(Cap.ROUND);
	}

	/**
	 * The style is reset to FILL because onDraw may have left the paint stroked and black after
	 * drawing a gray color.
	 */
	public void setColor(int color) {
		this.color = color;
		paint.setStyle(Style.FILL);
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 灰色时只画黑色圆环
		if (Color.GRAY == color) {
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE); 
		}
		try {
			canvas.drawRect(rect, mpaint);
			canvas.drawCircle(m_cx, m_cx, m_radius, paint);
		} catch (Exception e) {
			Log.i(TAG, "ERROR=" + e.getMessage().toString());
		}
	}
}
