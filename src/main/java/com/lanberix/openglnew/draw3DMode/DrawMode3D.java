/*
 * Turns touch events into RenderLib calls for a 3D view, drawing a pen stroke or rotating
 * depending on the isRotate flag, and switches the HBTexture3DView between its draw, wait and
 * ready modes. draw handles the first pointer and drawPointer the second, and both feed the shared
 * down, move and up steps. preX and preY hold the last point used as the rotation origin. A plain
 * finger-up clears isRotate, so rotation lasts only one gesture.
 */
package com.lanberix.openglnew.draw3DMode;

import android.view.MotionEvent;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.DrawBean;

import java.util.ArrayList;

public class DrawMode3D {
	HBTexture3DView hbSurfaceView;

	private int touch_tolerance = 4;
	private float preX = 0;
	private float preY = 0;

	public ArrayList<DrawBean> drawBeans = new ArrayList<>();
	public ArrayList<DrawBean> redoBeans = new ArrayList<>();
	private boolean isRotate;

	public boolean isRotate() {
		return isRotate;
	}

	public void setRotate(boolean rotate) {
		isRotate = rotate;
	}
	public void changeRotate(){
		isRotate = !isRotate;
	}

	public DrawMode3D(HBTexture3DView hbSurfaceView) {
		this.hbSurfaceView = hbSurfaceView;
		isRotate = false;
	}

	public void draw(MotionEvent e) {
		// penDrawing3D receives 0 on down, 1 on move and 2 on up for one stroke.
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				actionDown(e);
				break;
			case MotionEvent.ACTION_MOVE:
				actionMove(e);
				break;
			case MotionEvent.ACTION_UP:
				actionUp(e, false);
				break;
			default:
				break;
		}
	}

	public void drawPointer(MotionEvent e) {
		// Masking with 255 drops the pointer index bits, so ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP match whichever pointer changed.
		int action = e.getAction() & 255;
		switch (action) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// Down and move use only the second pointer's coordinates (index 1).
				actionDown(e.getX(1),e.getY(1));
				break;
			case MotionEvent.ACTION_MOVE:
				actionMove(e.getX(1),e.getY(1));
				break;
			case MotionEvent.ACTION_POINTER_UP:
				actionUp(e,true);
				break;
			default:
				break;
		}

	}

	private void actionDown(MotionEvent e){
		float x = e.getX();
		float y = e.getY();
		preX = x;
		preY = y;
		hbSurfaceView.entryDrawMode();
		if (!isRotate) {
			RenderLib.penDrawing3D(0, x, y);
		}
	}

	public void actionDown(float x,float y){
		preX = x;
		preY = y;
		hbSurfaceView.entryDrawMode();
		if (!isRotate) {
			RenderLib.penDrawing3D(0, x, y);
		}
	}

	private void actionMove(MotionEvent e){
		float x = e.getX();
		float y = e.getY();
		// Rotation passes the old and new points, then moves the origin: from pre (100,50) to
		// (110,50) it sends a 10 px horizontal step, and the next move starts at (110,50). Drawing
		// leaves preX and preY unchanged.
		if (isRotate) {
			RenderLib.rotate3D(preX, preY, x, y);
			preX = x;
			preY = y;
		} else {
			RenderLib.penDrawing3D(1, x, y);
		}
	}

	public void actionMove(float x,float y){
		if (isRotate) {
			RenderLib.rotate3D(preX, preY, x, y);
			preX = x;
			preY = y;
		} else {
			RenderLib.penDrawing3D(1, x, y);
		}
	}

	public void actionUp(MotionEvent e,boolean isPointer){
		// Coordinates always come from pointer index 0, even when a different pointer went up.
		float x = e.getX(0);
		float y = e.getY(0);
		if (isPointer){
			// If the primary finger lifts while drawing, the stroke ends at its position and the
			// view waits; if another finger lifts while rotating, the origin moves to pointer 0 so
			// the next step does not start from the lifted finger.
			if (e.getActionIndex() ==0){
				if (!isRotate) {
					hbSurfaceView.entryWaitMode();
					RenderLib.penDrawing3D(2, x, y);
					RenderLib.upFinger();
				}
			}else {
				if (isRotate){
					preX =x;
					preY =y;
				}
			}
		}else {
			hbSurfaceView.entryReadyMode();
			if (isRotate) {
				// Rotation ends with the gesture; when drawing, the stroke is closed with code 2
				// instead.
				setRotate(false);
			} else {
				RenderLib.penDrawing3D(2, x, y);
			}
			RenderLib.upFinger();
		}
	}

}
