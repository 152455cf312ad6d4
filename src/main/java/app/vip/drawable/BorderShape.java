/*
 * Draws the rounded outline for TagBadgeDrawable by stroking a rectangle inset 1 dp from the
 * drawable's bounds, with 5 dp corner radii and the border paint it was built with.
 */
package app.vip.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import app.util.UiUtils;

public class BorderShape extends Shape {

    public final Paint paint;
    public final TagBadgeDrawable drawable;

    public BorderShape(TagBadgeDrawable drawable, Paint paint) {
        this.drawable = drawable;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int inset = UiUtils.dpToPx(1);
        TagBadgeDrawable.getBorderRect(drawable).set(drawable.getBounds().left + inset, drawable.getBounds().top + inset,
                drawable.getBounds().right - inset, drawable.getBounds().bottom - inset);
        canvas.drawRoundRect(TagBadgeDrawable.getBorderRect(drawable), UiUtils.dpToPx(5), UiUtils.dpToPx(5), this.paint);
    }
}
