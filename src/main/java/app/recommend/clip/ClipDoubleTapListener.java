/*
 * Double-tap handler for a ClipZoomImageView that starts an animated zoom around the tap point.
 * Below SCALE_MID it zooms to SCALE_MID, and otherwise it goes back to initScale. The isAutoScale
 * flag makes taps that arrive while a zoom is running do nothing.
 */
package app.recommend.clip;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanberix.huabar.view.clip.ClipZoomImageView;

public class ClipDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	public final ClipZoomImageView view;

	public ClipDoubleTapListener(ClipZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(final MotionEvent e) {
		// Returning true still consumes the tap, even though it is ignored.
		if (view.isAutoScale == true)
			return true;

		final float x = e.getX();
		final float y = e.getY();
		final float scale = view.getScale();
		// Zoom in to the middle scale, or back to the initial scale, around the tap point
		if (scale < view.SCALE_MID)
		{
			view.postDelayed(view.new AutoScaleRunnable(view.SCALE_MID, x, y), 16);
			view.isAutoScale = true;
		} else
		{
			view.postDelayed(view.new AutoScaleRunnable(view.initScale, x, y), 16);
			view.isAutoScale = true;
		}

		return true;
	}
}
