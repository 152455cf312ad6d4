package com.lanberix.huabar.utils;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class ArithmeticUtil {
	/**
	 * @param event
	 * @return 两个触点之间的距离
	 */
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	
	/**
	 * 获取两点的中点
	 * 
	 * @param point
	 * @param event
	 */
	public static void midPoint(PointF point, MotionEvent event) {
		// Writes into the given point instead of allocating, which suits calls on every move
		// event.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * 获取两个点的中点
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	public static PointF midPoint(PointF p1, PointF p2) {
		PointF midPoint = new PointF();
		midPoint.x = 0.5f * (p1.x + p2.x);
		midPoint.y = 0.5f * (p1.y + p2.y);
		return midPoint;
	}

	/**
	 * The point scaled by the board's size rates (as the smoother scales the end points).
	 */
	public static PointF tranEndPoint(PointF p) {
		return new PointF(p.x * GLESSurfaceView.sizeRateW, p.y * GLESSurfaceView.sizeRateH);
	}
}
