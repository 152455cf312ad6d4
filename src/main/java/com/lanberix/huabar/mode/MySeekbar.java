/*
 * A SeekBar that first draws itself normally, then paints small gray tick pairs at x positions
 * supplied through setParameter. initPointLength hides the ticks while keeping the list.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

public class MySeekbar extends SeekBar {
	/**
	 * Each element must be an int[] whose first entry is the x pixel of a break point, because
	 * onDraw casts it that way.
	 */
	public ArrayList<Object> blankList = new ArrayList<Object>();
	public Paint paint;
	/**
	 * A null or empty list resets this count to zero. initPointLength resets it to zero to stop drawing.
	 */
	public int blankPointLength = 0;// 记录有几个断点，不是描画数组的长度
	
	public MySeekbar(Context context) {
		super(context);
		paint = new Paint();
		paint.setColor(Color.GRAY);
	}

	public MySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.GRAY);
	}

	public MySeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(Color.GRAY);
	}

	/**
	 * Stores the given list as the source of marks, which take effect on the next onDraw.
	 */
	public void setParameter(ArrayList<Object> list) {
		blankList = list;
		if (!(blankList == null || blankList.isEmpty())) {
			blankPointLength = blankList.size();
		} else {
			blankPointLength = 0;
		}
	}

	public ArrayList<Object> getBlankPoint() {
		return blankList;
	}

	public void initPointLength() {
		blankPointLength = 0;
	}
	
	/* 
	 * 此方法主要为绘制灰色的分割断点
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (blankPointLength > 0) {
			// Each point gets two bars 2 pixels wide around the vertical middle. With height 40
			// the middle is 20, so the bars span y 10 to 15 and 23 to 28, x from p−1 to p+1,
			// leaving a gap at the center.
			int height=getHeight()/2;
			int []position;
			for (int i = 0; i < blankPointLength; i++) {
				//绘制竖线位置
				position = (int[]) blankList.get(i);
				int p = position[0];
				canvas.drawRect(p - 1, height-10, p + 1, height-5,paint);
				canvas.drawRect(p - 1, height+3, p + 1, height+8,paint);
			}
		}
	}
}
