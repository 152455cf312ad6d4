/*
 * A drawable that draws nothing: alpha and color filter are ignored, and getOpacity always reports
 * TRANSLUCENT rather than an opaque format.
 */
package app.colorpick;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class PickerDrawable extends Drawable {

    @Override
    public void draw(@android.support.annotation.NonNull Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@android.support.annotation.Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
