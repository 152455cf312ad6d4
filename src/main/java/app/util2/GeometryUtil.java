/*
 * Static touch-geometry helpers: Euclidean distances, point reflection through a center, and
 * scaling by GLESSurfaceView's width and height ratios.
 */
package app.util2;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

public class GeometryUtil {

	/** 两点距离 */
	public static float spacing(MotionEvent event) {
		// Assumes the event has at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public static double distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** 对称点 */
	public static PointF reflect(PointF center, PointF p) {
		// e.g. center (5,5) and p (7,4) give (3,6).
		return new PointF(center.x - (p.x - center.x), center.y - (p.y - center.y));
	}

	public static PointF scaleToScreen(final PointF outPoint) {
		// 坐标转换
		return new PointF(outPoint.x * GLESSurfaceView.sizeRateW, outPoint.y
				* GLESSurfaceView.sizeRateH);
	}

}
