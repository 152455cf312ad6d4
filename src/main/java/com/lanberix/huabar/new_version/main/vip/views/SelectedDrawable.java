/*
 * Draws a selection frame: a green 1dp rounded outline inset inside the bounds, with a tag bitmap
 * pinned to the bottom-right corner. The constructor loads and sizes the bitmap and installs a
 * Shape that draws the outline. onDraw lets ShapeDrawable draw that shape first, then paints the
 * bitmap on top. Drawing reuses preallocated rects instead of creating new ones.
 */
package com.lanberix.huabar.new_version.main.vip.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

public class SelectedDrawable extends ShapeDrawable {

    private Bitmap mTagBitmap;
    private Paint mTagPaint;

    private RectF mShapeRectF;

    private Rect mTagArea;

    private Rect mTagDestRect;

    public SelectedDrawable() {
        mTagBitmap = ((BitmapDrawable) UiUtil.getDrawable(R.drawable.icon_tag_vip_selected)).getBitmap();

        // Only the width is checked. When the bitmap is too wide, it is scaled to a 22dp square
        // whatever its aspect ratio.
        if (mTagBitmap.getWidth() > UiUtil.dp2px(22)) {
            mTagBitmap = PGUtil.scaleBitmap(mTagBitmap, UiUtil.dp2px(22) , UiUtil.dp2px(22));
        }

        // This source rect covers the whole bitmap, after any scaling.
        mTagArea = new Rect(0, 0, mTagBitmap.getWidth(), mTagBitmap.getHeight());

        mTagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // setFlags replaces the constructor's flags, so anti-aliasing is kept and dithering is
        // added.
        mTagPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        Paint shapePint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapePint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        shapePint.setStyle(Paint.Style.STROKE);
        shapePint.setStrokeWidth(UiUtil.dp2px(1));
        shapePint.setColor(UiUtil.getColor(R.color.new_color_29CC88));

        mShapeRectF = new RectF();
        mTagDestRect = new Rect();

        // The Shape ignores the paint ShapeDrawable passes in and strokes with shapePint instead.
        setShape(new Shape() {
                     @Override
                     public void draw(Canvas canvas, Paint paint) {
                         int space = UiUtil.dp2px(1);  // 一个像素的问题
                         // A stroke is centred on its path, so an outline drawn at the edge would
                         // lose its outer half. Insetting by 1dp keeps the whole 1dp stroke inside
                         // the bounds.
                         mShapeRectF.set(getBounds().left + space, getBounds().top + space, getBounds().right - space, getBounds().bottom - space);
                         canvas.drawRoundRect(mShapeRectF, UiUtil.dp2px(5), UiUtil.dp2px(5), shapePint);
                     }
                 });
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        // The outline is drawn first, so the tag bitmap lands on top of it.
        super.onDraw(shape, canvas, paint);

        Rect bounds = getBounds();
        // The destination is the same size as the source, so the bitmap is drawn unscaled. For
        // example, bounds (0,0,200,100) and a 60x60 bitmap give (140,40,200,100).
        mTagDestRect.set(bounds.right - mTagArea.width(), bounds.bottom - mTagArea.height(), bounds.right, bounds.bottom);

        canvas.drawBitmap(mTagBitmap, mTagArea, mTagDestRect, mTagPaint);
    }
}
