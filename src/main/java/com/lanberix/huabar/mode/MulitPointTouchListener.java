package com.lanberix.huabar.mode;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags and pinch-zooms an ImageView through its image matrix. A quick tap without movement
 * finishes the given activity.
 */
public class MulitPointTouchListener implements View.OnTouchListener {

	public ImageView image;
	// these matrices will be used to move and zoom image
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// we can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	//手指按下瞬间的落点坐标
	private float x;
	private float y;
	private boolean isMove = false;//是否移动
	//需要finish的activity
	private Activity mActivity;

	public MulitPointTouchListener(ImageView view,  Activity activity) {
		this.image = view;
		this.mActivity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// setImageMatrix only takes effect with the MATRIX scale type.
		image.setScaleType(ImageView.ScaleType.MATRIX);
		ImageView view = (ImageView) v;
		// Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
		// finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// when one finger is pressed
		case MotionEvent.ACTION_DOWN:
			// Starting from the view's current matrix lets a new gesture continue from where the
			// last one ended.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			x = event.getX();
			y = event.getY();
			mode = DRAG;
			isMove = false;
			break;
		// when more that one finger is pressed
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px are ignored, so the zoom ratio never divides by a tiny
			// distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		// when the last finger is released
		case MotionEvent.ACTION_UP:
			// A tap means release at the exact down point, no MOVE event at all, and under 500 ms.
			if (event.getX() ==x&&event.getY()==y&&!isMove&&event.getEventTime()-event.getDownTime()<500) {//小于500ms判为单击
				mActivity.finish();
			}
			// fall through
		// when one finger is released
		case MotionEvent.ACTION_POINTER_UP:
			// After one of two fingers lifts, the mode is NONE. The remaining finger does nothing
			// until a new ACTION_DOWN.
			mode = NONE;
			break;
		
		case MotionEvent.ACTION_MOVE:
			isMove = true;
			if (mode == DRAG) {
				//when one finger is moved
				matrix.set(savedMatrix);
				// The translation is applied to savedMatrix, so the offset is the total since the
				// finger went down, not per event.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				//when two fingers are moved
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 100 px apart at the pointer down and 150 px now give a
					// scale of 1.5 about the midpoint.
					float scale = (newDist / oldDist);//zooming factor
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}
	// get the changing distance when there are two fingers        
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
