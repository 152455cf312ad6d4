/*
 * Drawable whose draw, setAlpha and setColorFilter are no-ops, so it can fill a drawable slot
 * while leaving whatever lies beneath it visible.
 */
package app.recommend.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// Draws nothing
public class PlaceholderDrawable extends Drawable {

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT tells callers that content behind this drawable may show through.
		return PixelFormat.TRANSLUCENT;
	}
}
