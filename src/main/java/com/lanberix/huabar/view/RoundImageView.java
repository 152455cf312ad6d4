/*
 * Replaces ImageView's drawing with a shader fill. onDraw turns the current drawable into a
 * bitmap, scales it with a matrix so it covers the whole view centred, and fills either a circle
 * or a rounded rectangle with it. mType starts as TYPE_CIRCLE, and setBorderRadius switches it to
 * TYPE_ROUND; nothing in this class switches it back. With no bitmap, or while the view has no
 * size, ImageView draws normally.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView that shows its image as a circle, or with rounded corners once setBorderRadius
 * gives a corner radius (in dp). The image is scaled to fill the view, centre-cropped.
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    /**
     * TYPE_CIRCLE until setBorderRadius is first called.
     */
    private int mType = TYPE_CIRCLE;
    private int mBorderRadius;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mRoundRect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rounded corners of the given radius in dp instead of a circle.
     */
    public void setBorderRadius(int borderRadius) {
        // Converts dp to pixels and truncates: 3 dp at density 2.75 is 8.25, stored as 8 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderRadius,
                getResources().getDisplayMetrics());
        // Redraws only when the shape or the radius actually changes.
        if (mType != TYPE_ROUND || mBorderRadius != px) {
            mType = TYPE_ROUND;
            mBorderRadius = px;
            invalidate();
        }
    }

    public int getBorderRadius() {
        return mBorderRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // A new shader is made on each frame, so a changed drawable shows on the next draw; the
        // covering scale keeps the CLAMP edges out of view.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the image cover both sides and crops the overflow: a 200x100
        // bitmap in a 100x100 view scales by 1.0 to 200x100, then shifts left by 50 so its middle
        // shows.
        float scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(shader);
        if (mType == TYPE_ROUND) {
            mRoundRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius, mBitmapPaint);
        } else {
            // Half the shorter side, so a non-square view gets the largest centred circle that
            // fits.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBitmapPaint);
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a plain colour, is rendered at the view's
        // size instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Non-bitmap drawables are drawn into a new ARGB_8888 bitmap on each call, since nothing
        // here keeps the result.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
