/*
 * Feeds ScrollPickerView with bitmaps from AsyncImageLoader and draws each one fitted, with its
 * aspect ratio kept, into a square box within its cell: full size for the middle item and
 * MIN_SCALE for the others.
 */
package com.lanberix.huabar.view.horizontalscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.recommend.scroll.BitmapLoadCallback;

import com.lanberix.huabar.mode.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollPickerView of pictures: each item is a bitmap fitted into its cell, the unselected ones
 * smaller.
 */
public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {

    /** Size of an unselected picture relative to the selected one. */
    public static final float MIN_SCALE = 0.7f;

    /**
     * FILTER_BITMAP_FLAG smooths the scaled bitmaps; the two rectangles are reused on every draw.
     */
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect mSrc = new Rect();
    public final RectF mDst = new RectF();

    public BitmapScrollPicker(Context context) {
        this(context, null);
    }

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the picker from image URLs; cached pictures show at once, the others once loaded.
     */
    public void setImageUrls(List<String> urls) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (String url : urls) {
            // Each URL gets one slot, in order, holding whatever loadBitmap returns, so positions
            // match the URL list.
            bitmaps.add(AsyncImageLoader.getInstance().loadBitmap(url, new BitmapLoadCallback(this)));
        }
        setData(bitmaps);
    }

    @Override
    public void drawItem(Canvas canvas, List<Bitmap> data, int position, int relative, float x) {
        Bitmap bitmap = data.get(position);
        // An empty slot or a recycled bitmap draws nothing, leaving its cell blank.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float scale = relative == 0 ? 1f : MIN_SCALE;
        // The box side is the smaller of the cell width and the view height; with mItemSize 200
        // and height 150, an unselected item gets 150 x 0.7 = 105.
        float size = Math.min(mItemSize, getHeight()) * scale;
        // Fits inside the box with the aspect ratio kept: a 300 x 150 bitmap in 105 gets ratio
        // 0.35, so it is drawn 105 x 52.5.
        float ratio = Math.min(size / bitmap.getWidth(), size / bitmap.getHeight());
        float w = bitmap.getWidth() * ratio;
        float h = bitmap.getHeight() * ratio;
        // Centred horizontally in its cell and vertically in the view.
        float left = x + (mItemSize - w) / 2;
        float top = (getHeight() - h) / 2;
        mSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mDst.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, mSrc, mDst, mPaint);
    }
}
