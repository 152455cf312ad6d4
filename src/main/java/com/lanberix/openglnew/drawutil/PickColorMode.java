/*
 * Forwards single-pointer touch positions, truncated to whole pixels, to the native colour picker,
 * tagged 0 on down, 2 on move and 1 on up.
 */
package com.lanberix.openglnew.drawutil;

import android.util.Log;
import android.view.MotionEvent;

import com.lanberix.openglnew.HBTextureView;
import com.lanberix.openglnew.RenderLib;

public class PickColorMode {
	HBTextureView hbSurfaceView;
	public PickColorMode(HBTextureView hbSufaceview) {
		hbSurfaceView = hbSufaceview;
	}

	public void pickColor(MotionEvent event) {

		// The action is compared unmasked, so only single-pointer down, move and up events reach
		// the picker.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			pickDown(event);
			break;

		case MotionEvent.ACTION_MOVE:
			pickMove(event);
			break;
		case MotionEvent.ACTION_UP:
			pickUp(event);
			break;
		}

	}

	private void pickDown(MotionEvent event) {
		float x = event.getX(0);
		float y = event.getY(0);
		int ix = (int)x;
		int iy = (int)y;
		RenderLib.pickColor(ix, iy, 0);
		Log.i("xcf", "--------------x:"+ix+",y:"+iy);
	}

	private void pickMove(MotionEvent event) {
		int ix =  (int) event.getX(0);
		int iy =  (int)event.getY(0);
		RenderLib.pickColor(ix, iy, 2);
	}

	private void pickUp(MotionEvent event) {
		int ix =  (int) event.getX(0);
		int iy =  (int)event.getY(0);
		RenderLib.pickColor(ix, iy, 1);
	}

}
