package com.lanberix.openglnew.view.canvas.cliplayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.geometry.Size2;

/**
 * The image under the clip cover of CanvasClipLayout. It starts centred at the size the layout
 * fits it to (initUiImageSize) and then follows the layout's pinch (scale) and drag (translate);
 * getDisplayRectF / getDisplaySize report where it is shown.
 */
public class ClipImageView extends View {
    public final Matrix mUiMatrix = new Matrix();
    public final RectF mDisplayRectF = new RectF();
    public final Size2 mDisplaySize = new Size2();
    public final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public Bitmap mBitmap;
    public float mUiImageWidth;
    public float mUiImageHeight;

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /**
     * The fitted size of the image in view pixels; it is centred and the pinch/drag is reset.
     */
    public void initUiImageSize(float uiImageWidth, float uiImageHeight) {
        mUiImageWidth = uiImageWidth;
        mUiImageHeight = uiImageHeight;
        mUiMatrix.reset();
        mUiMatrix.postTranslate((getWidth() - uiImageWidth) / 2f, (getHeight() - uiImageHeight) / 2f);
        invalidate();
    }

    public void scale(float factor, float pivotX, float pivotY) {
        mUiMatrix.postScale(factor, factor, pivotX, pivotY);
    }

    public void translate(float offsetX, float offsetY) {
        mUiMatrix.postTranslate(offsetX, offsetY);
    }

    public RectF getDisplayRectF() {
        mDisplayRectF.set(0, 0, mUiImageWidth, mUiImageHeight);
        mUiMatrix.mapRect(mDisplayRectF);
        return mDisplayRectF;
    }

    public Size2 getDisplaySize() {
        RectF rect = getDisplayRectF();
        mDisplaySize.width = rect.width();
        mDisplaySize.height = rect.height();
        return mDisplaySize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled() || mUiImageWidth <= 0 || mUiImageHeight <= 0) {
            return;
        }
        canvas.save();
        canvas.concat(mUiMatrix);
        canvas.scale(mUiImageWidth / mBitmap.getWidth(), mUiImageHeight / mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restore();
    }
}
