/*
 * Paints a tag background: a rounded 1 dp outline drawn by BorderShape, plus a badge bitmap pinned
 * to the bottom-right corner. The constructor loads the badge image, scales it down when it is
 * wider than 22 dp, and builds the paints and reusable rectangles. Each draw lets ShapeDrawable
 * stroke the border first and then places the bitmap over it. borderRect is shared with
 * BorderShape through getBorderRect().
 */
package app.vip.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class TagBadgeDrawable extends ShapeDrawable {

    public Paint bitmapPaint;
    public Rect badgeSrcRect;
    public Rect badgeDstRect;
    /**
     * Loaded for each instance from a resource; the cast requires that resource to be a
     * BitmapDrawable.
     */
    public Bitmap badgeBitmap = ((BitmapDrawable) UiUtils.getDrawable(R.drawable.icon_tag_vip_selected)).getBitmap();

    public RectF borderRect;

    public TagBadgeDrawable() {
        // Only the width is compared; when it exceeds 22 dp, the bitmap is scaled to 22 by 22 dp.
        if (badgeBitmap.getWidth() > UiUtils.dpToPx(22)) { //不能超过22*22
            badgeBitmap = AppHelper.scaleBitmap(badgeBitmap, UiUtils.dpToPx(22), UiUtils.dpToPx(22));
        }
        badgeSrcRect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(UiUtils.dpToPx(1));
        borderPaint.setColor(UiUtils.getColor(R.color.new_color_29CC88));
        borderRect = new RectF();
        badgeDstRect = new Rect();
        setShape(new BorderShape(this, borderPaint));
    }

    /**
     * Lets BorderShape fill and draw this drawable's single RectF on each draw.
     */
    public static RectF getBorderRect(TagBadgeDrawable tagBadgeDrawable) {
        return tagBadgeDrawable.borderRect;
    }

    @Override
    public void onDraw(Shape shape, Canvas canvas, Paint paint) {
        // The super call draws the shape first, so the badge is painted on top of the border.
        super.onDraw(shape, canvas, paint);
        Rect bounds = getBounds();
        // Example: bounds (0, 0, 200, 60) with a 44 px badge give a destination of (156, 16, 200,
        // 60), so the image is drawn at its own size in the corner.
        badgeDstRect.set(bounds.right - badgeSrcRect.width(), bounds.bottom - badgeSrcRect.height(),
                bounds.right, bounds.bottom);
        canvas.drawBitmap(badgeBitmap, badgeSrcRect, badgeDstRect, bitmapPaint);
    }
}
