/*
 * Stacks a ClipZoomImageView under a ClipImageBorderView, both filling the layout, and returns the
 * cropped bitmap from the zoom view on request. The constructor reads styled attributes first,
 * because they set the circle flag, padding and ratio that it then passes to both children. A
 * later setClipRadio call passes the new ratio to both children and redraws them. In circle mode
 * the zoom view's crop is masked to a circle afterwards.
 */
package com.lanberix.huabar.view.clip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ClipImageLayout extends RelativeLayout {
    public ClipZoomImageView mZoomImageView;
    public ClipImageBorderView mClipImageView;
    /**
     * 图片是否显示为圆形
     */
    public boolean isClipCircle = false;

    /**
     * Only used to derive the padding in circle mode. It drops to half the screen width when the
     * screen is narrower than twice this value.
     */
    public int mCircleRadius = 225;

    public int mHorizontalPadding = 20;

    public float mRatio;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the children are configured: it sets isClipCircle, mRatio and
        // mHorizontalPadding, which the following calls read.
        getPaddingAttr(context,attrs);
        mZoomImageView = new ClipZoomImageView(context);
        mZoomImageView.setClipCircle(isClipCircle);
        mClipImageView = new ClipImageBorderView(context);
        mClipImageView.setClipCircle(isClipCircle);

        android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Added first so it sits below the border view, which RelativeLayout draws afterwards, on
        // top.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mZoomImageView.setRatio(mRatio);

        mClipImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setRatio(mRatio);
    }


    private void getPaddingAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioAttrs);
        // RatioAttrs is read by position: index 0 is the circle flag, index 1 the padding in dp,
        // and index 2 the ratio, which defaults to 1.0.
        mRatio = typedArray.getFloat(2, 1.0f);
        isClipCircle = typedArray.getBoolean(0, isClipCircle);
        int paddingDp = typedArray.getInt(1, 0);
        typedArray.recycle();
        if (isClipCircle){
            // Centers a circle of mCircleRadius. A screen width of 1080 gives padding 540 - 225 =
            // 315. A 400 px screen gives -25, so padding becomes 0 and the radius 200.
            mHorizontalPadding = UiUtils.getScreenWidth()/2-mCircleRadius;
            if (mHorizontalPadding<0){
                mHorizontalPadding = 0;
                mCircleRadius =  UiUtils.getScreenWidth()/2;
            }
        }else {
            // Otherwise the padding is the attribute's dp value converted to px, which is 0 when
            // the attribute is unset.
            mHorizontalPadding = UiUtils.dpToPx(paddingDp);
        }

    }


    /**
     * 裁剪图片
     */
    public Bitmap clip() {
        if (isClipCircle){
            // The zoom view's crop is masked to a circle only when circle mode was read from the
            // attributes.
            return createCircleBitmap(mZoomImageView.clip());
        }
        return mZoomImageView.clip();
    }

    public void setClipRadio(float mRatio) {
        int[] screen = AppHelper.getScreenSizePx(getContext());
        // Width over height. A 1080x1920 screen gives 0.5625, so a requested 0.5 is raised to
        // 0.5625 and the crop shape is never narrower than the screen's own shape.
        float screenRadio = (float) screen[0] / screen[1];
        if(mRatio < screenRadio) mRatio = screenRadio;
        mClipImageView.setRatio(mRatio);
        mZoomImageView.setRatio(mRatio);
        mClipImageView.invalidate();
        mZoomImageView.invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        mZoomImageView.setImageDrawable(drawable);
    }


    private Bitmap createCircleBitmap(Bitmap bitmap){
        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(circleBitmap);

        canvas.save();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        // The circle is centered, with a radius of half the width. A 300x400 crop gets a circle at
        // (150, 200) of radius 150, so the top and bottom bands stay empty.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);

        // SRC_IN keeps the bitmap's pixels only where the circle was already drawn in the layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restore();
        return circleBitmap;
    }
}
