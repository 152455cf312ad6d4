/*
 * Holds only a callback for scale rates and dismissing the scale view.
 */
package com.lanberix.openglnew.drawutil;

public class ScaleMode {

	public interface ScaleModeCallback {
		public void setScaleRate(int xRate, int yRate);

		public void dismissScaleView();
	}
}
