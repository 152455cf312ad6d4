// Stand-in for PhotoDraweeView (me.relex.photodraweeview), not served by any registry: a Fresco SimpleDraweeView with pinch/double-tap zoom and tap callback.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco's SimpleDraweeView (the image loads through its controller) that, when the drawee
 * matrix is enabled, can be zoomed by pinching or double tapping and moved while zoomed.
 * A single tap is reported to the OnViewTapListener.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private boolean mEnableDraweeMatrix = true;
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    private OnViewTapListener mTapListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mEnableDraweeMatrix) {
                    return false;
                }
                float target = mScale < MID_SCALE ? MID_SCALE : (mScale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                scaleBy(target / mScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mEnableDraweeMatrix || mScale <= MIN_SCALE) {
                    return false;
                }
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mEnableDraweeMatrix) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                scaleBy(target / mScale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        mMatrix.postScale(factor, factor, focusX, focusY);
        mScale *= factor;
        if (mScale <= MIN_SCALE) {
            mScale = MIN_SCALE;
            mMatrix.reset();
        }
        keepInBounds();
        invalidate();
    }

    /** Keeps the zoomed view covering its own bounds (no empty border is dragged in). */
    private void keepInBounds() {
        // This stub clamps against the view's own size, while the library clamps against the
        // rectangle the image is drawn in.
        float[] values = new float[9];
        mMatrix.getValues(values);
        float minX = getWidth() - getWidth() * mScale;
        float minY = getHeight() - getHeight() * mScale;
        float x = Math.min(0, Math.max(minX, values[Matrix.MTRANS_X]));
        float y = Math.min(0, Math.max(minY, values[Matrix.MTRANS_Y]));
        mMatrix.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if (mEnableDraweeMatrix) {
            canvas.concat(mMatrix);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setEnableDraweeMatrix(boolean enableDraweeMatrix) {
        mEnableDraweeMatrix = enableDraweeMatrix;
        if (!enableDraweeMatrix) {
            mMatrix.reset();
            mScale = MIN_SCALE;
        }
        invalidate();
    }

    public boolean isEnableDraweeMatrix() {
        return mEnableDraweeMatrix;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return mTapListener;
    }

    public float getScale() {
        return mScale;
    }

    /** Takes the loaded image's size: the image is fitted centred in the view and the zoom is reset. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        // Unlike PhotoDraweeView, whose attacher uses the image size to fit the image and to bound
        // zooming and dragging, this stub only stores the size. It leaves fitting to Fresco's
        // FIT_CENTER scale type and resets the zoom.
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        if (imageInfoWidth > 0 && imageInfoHeight > 0) {
            getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        }
        mMatrix.reset();
        mScale = MIN_SCALE;
        invalidate();
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }
}
