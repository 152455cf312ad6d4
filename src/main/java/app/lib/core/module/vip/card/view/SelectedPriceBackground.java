/*
 * Draws a rounded card background: one rectangle, rebuilt from the bounds on each draw, gets a
 * fill and then a border stroke. Alpha and colour-filter changes go to both paints, then a redraw
 * is requested.
 */
package app.lib.core.module.vip.card.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the chosen VIP price card: a light gold fill inside a gold rounded border.
 */
public class SelectedPriceBackground extends Drawable {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Density of the system display metrics turns the 1.5 dp stroke and the 8 dp corners into
     * pixels; density 2 gives a 3 px stroke and 16 px corners.
     */
    public final float density = Resources.getSystem().getDisplayMetrics().density;
    public final RectF rect = new RectF();

    public SelectedPriceBackground() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFFFF8E8"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#FFE8B86B"));
        strokePaint.setStrokeWidth(1.5f * density);
    }

    @Override
    public void draw(Canvas canvas) {
        // A stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole border inside the bounds; a 3 px stroke shrinks each side by 1.5 px.
        float half = strokePaint.getStrokeWidth() / 2f;
        rect.set(getBounds());
        rect.inset(half, half);
        float radius = 8 * density;
        // The fill comes first so the border is painted over its edge.
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
