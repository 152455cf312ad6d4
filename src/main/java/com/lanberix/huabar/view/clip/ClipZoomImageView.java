/*
 * Shows a picture through a matrix that starts as a covering fit and is then changed by gestures.
 * fitImage builds the starting matrix once per new drawable or ratio change, guarded by the once
 * flag, and records initScale. onScale and onTouch then post scale and translation onto
 * mScaleMatrix, and each change passes through checkBorder before setImageMatrix so the frame
 * stays covered. getFrame must be given the same padding, ratio and circle setting as the overlay.
 * AutoScaleRunnable, once run, repeats itself every 16 ms until it reaches its target scale.
 */
package com.lanberix.huabar.view.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import app.recommend.clip.ClipDoubleTapListener;

/**
 * Image under the crop frame: pinch or double tap to zoom (initScale to 4x), drag to move. The image
 * always covers the frame, and clip() returns the framed part of what is shown.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * SCALE_MAX is a multiple of initScale, not an absolute scale.
     */
    public static final float SCALE_MAX = 4.0f;
    /**
     * Recomputed as twice initScale at each fit.
     */
    public float SCALE_MID = 2.0f;
    /** Scale at which the image just covers the frame; zooming out stops there. */
    public float initScale = 1.0f;
    /**
     * While once is true, the next fitImage recomputes the matrix; a successful fit clears it.
     * AutoScaleRunnable clears isAutoScale when it finishes.
     */
    public boolean once = true;
    public boolean isAutoScale;
    public boolean isClipCircle;

    /**
     * Scratch array reused by getScale to avoid allocating on each call.
     */
    public final float[] matrixValues = new float[9];
    public final Matrix mScaleMatrix = new Matrix();
    public ScaleGestureDetector mScaleGestureDetector;
    public GestureDetector mGestureDetector;

    public int mHorizontalPadding;
    public float mRatio = 1.0f;

    public int lastPointerCount;
    public float mLastX;
    public float mLastY;
    public boolean isCanDrag;
    /**
     * Distance in pixels that the touch centroid must move between events before a drag begins.
     */
    public int mTouchSlop = 8;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new ClipDoubleTapListener(this));
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    public void setClipCircle(boolean clipCircle) {
        // Unlike setRatio, this does not refit; the new frame shape applies at the next
        // checkBorder or fit.
        isClipCircle = clipCircle;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
    }

    public void setRatio(float ratio) {
        if (ratio > 0) {
            mRatio = ratio;
        }
        // Marks the image for refitting at the layout that requestLayout brings.
        once = true;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Fits now if the view already has a size; otherwise the next onLayout does it.
        once = true;
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        once = true;
        super.setImageDrawable(drawable);
        fitImage();
    }

    /** The crop frame in view coordinates. */
    public RectF getFrame() {
        float frameWidth = getWidth() - 2 * mHorizontalPadding;
        float frameHeight = isClipCircle ? frameWidth : frameWidth / mRatio;
        float top = (getHeight() - frameHeight) / 2f;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + frameWidth, top + frameHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout but does work only while once is true.
        fitImage();
    }

    /**
     * Scales the image to just cover the frame and centers it (once per image or frame change).
     */
    public void fitImage() {
        Drawable d = getDrawable();
        // Bails out before layout or without a drawable, leaving once true so a later call
        // retries.
        if (!once || d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF frame = getFrame();
        // The larger of the two ratios makes the image cover the frame: a 2000 x 1000 image in a
        // 1000 x 750 frame gives max(0.5, 0.75) = 0.75, so it shows as 1500 x 750.
        float scale = Math.max(frame.width() / dw, frame.height() / dh);
        initScale = scale;
        SCALE_MID = initScale * 2;
        mScaleMatrix.reset();
        // Centres the image in the view, then scales it about the view centre so it stays centred;
        // the frame is centred too, so both centres coincide.
        mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        mScaleMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(mScaleMatrix);
        once = false;
    }

    public final float getScale() {
        mScaleMatrix.getValues(matrixValues);
        // Only uniform scale and translation are applied, so MSCALE_X equals the current zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    public RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Maps the drawable's bounds through the matrix into the displayed rectangle in view
            // coordinates.
            mScaleMatrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // Zooms in only below the maximum and out only above initScale, and clamps the factor so
        // one step cannot overshoot: with initScale 0.75, scale 2.8 and factor 1.2, 3.36 exceeds
        // 3.0, so the factor becomes 3.0 / 2.8.
        if ((scale < initScale * SCALE_MAX && scaleFactor > 1.0f) || (scale > initScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < initScale) {
                scaleFactor = initScale / scale;
            }
            if (scaleFactor * scale > initScale * SCALE_MAX) {
                scaleFactor = initScale * SCALE_MAX / scale;
            }
            mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            // Zooming about the focus point can uncover part of the frame, and checkBorder shifts
            // the image back.
            checkBorder();
            setImageMatrix(mScaleMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is required for the detector to deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector reports the event handled, pinch and drag handling are skipped
        // for it.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        // Averages all pointers, so a two-finger pinch also pans by the movement of its centre.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        // A change in finger count resets the anchor, so adding or lifting a finger does not make
        // the jump in the centroid move the image.
        if (pointerCount != lastPointerCount) {
            isCanDrag = false;
            mLastX = x;
            mLastY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (!isCanDrag) {
                    // mLastX and mLastY are updated on every move, so the slop is measured from
                    // the previous event: a step of (5, 6) is about 7.8, below 8, and does not
                    // start a drag.
                    isCanDrag = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (isCanDrag && getDrawable() != null) {
                    mScaleMatrix.postTranslate(dx, dy);
                    checkBorder();
                    setImageMatrix(mScaleMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the count makes the next gesture's first event set a fresh anchor.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the image back so it covers the whole frame.
     */
    public void checkBorder() {
        RectF rect = getMatrixRectF();
        RectF frame = getFrame();
        float deltaX = 0;
        float deltaY = 0;
        // An image at least as wide as the frame is shifted to close a gap on either side; a
        // narrower one is centred. With rect.left 60 and frame.left 40, deltaX is -20.
        if (rect.width() >= frame.width()) {
            if (rect.left > frame.left) {
                deltaX = frame.left - rect.left;
            }
            if (rect.right < frame.right) {
                deltaX = frame.right - rect.right;
            }
        } else {
            deltaX = frame.centerX() - rect.centerX();
        }
        if (rect.height() >= frame.height()) {
            if (rect.top > frame.top) {
                deltaY = frame.top - rect.top;
            }
            if (rect.bottom < frame.bottom) {
                deltaY = frame.bottom - rect.bottom;
            }
        } else {
            deltaY = frame.centerY() - rect.centerY();
        }
        // Only posts the correction; callers still have to call setImageMatrix.
        mScaleMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * The framed part of the image as shown.
     */
    public Bitmap clip() {
        // Renders the whole view at screen size and cuts out the frame, so the result has
        // on-screen pixels, not the source resolution. In circle mode it is the square around the
        // circle. The clamps keep the cut inside the bitmap.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        RectF frame = getFrame();
        int left = Math.max(0, (int) frame.left);
        int top = Math.max(0, (int) frame.top);
        int frameWidth = Math.max(1, Math.min(width - left, (int) frame.width()));
        int frameHeight = Math.max(1, Math.min(height - top, (int) frame.height()));
        return Bitmap.createBitmap(bitmap, left, top, frameWidth, frameHeight);
    }

    /**
     * Zooms step by step to targetScale around (x, y), one step a frame.
     */
    public class AutoScaleRunnable implements Runnable {
        /**
         * Per-step zoom factors for growing and shrinking.
         */
        public static final float BIGGER = 1.07f;
        public static final float SMALLER = 0.93f;
        public final float mTargetScale;
        public final float tmpScale;
        public final float x;
        public final float y;

        public AutoScaleRunnable(float targetScale, float x, float y) {
            this.mTargetScale = targetScale;
            this.x = x;
            this.y = y;
            // The direction is fixed once, from the scale at construction.
            tmpScale = getScale() < mTargetScale ? BIGGER : SMALLER;
        }

        @Override
        public void run() {
            mScaleMatrix.postScale(tmpScale, tmpScale, x, y);
            checkBorder();
            setImageMatrix(mScaleMatrix);
            float currentScale = getScale();
            // Keeps stepping until the target is passed; going from 0.75 to 1.5 takes 11 steps,
            // because 1.07^10 is about 1.967 and 1.07^11 about 2.105.
            if ((tmpScale > 1f && currentScale < mTargetScale) || (tmpScale < 1f && mTargetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // The last step overshoots, so one final factor sets the scale exactly to the
                // target.
                float deltaScale = mTargetScale / currentScale;
                mScaleMatrix.postScale(deltaScale, deltaScale, x, y);
                checkBorder();
                setImageMatrix(mScaleMatrix);
                isAutoScale = false;
            }
        }
    }
}
