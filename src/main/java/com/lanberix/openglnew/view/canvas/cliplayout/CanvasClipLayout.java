/*
 * A FrameLayout that lets the user resize and move a crop frame (mClipCover) over a displayed
 * image (mClipImage), then turns the result into pixel clip rectangles. setCanvasImage must be
 * called first: onImageSettled fits the bitmap into the view, sets the cover's starting scale and
 * zoom limits, and only then registers this layout as its own touch listener. onTouch sends each
 * gesture to one of three paths. Two or more fingers scale and move cover and image together; one
 * finger on a control area resizes only the cover through singleScale and the scaleXxx helpers;
 * one finger elsewhere moves only the cover. mCanvasWidth and mCanvasHeight hold the canvas size
 * in image pixels, follow the cover, are reported through ICanvasStateListener, and are used by
 * getIntersectionOfCanvas to map the cover/image overlap into ClipParams.
 */
package com.lanberix.openglnew.view.canvas.cliplayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.geometry.ClipParams;
import app.geometry.ScaleRate;
import app.geometry.Size2;
import app.util.AppLogger;
import app.util.ImageUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.view.canvas.cliplayout.ClipConfig.ControlArea;

public class CanvasClipLayout
    extends FrameLayout
    implements View.OnTouchListener {

    public static final String TAG = "CanvasClipLayout";

    /**
     * Both views stay null until onFinishInflate looks them up by id, and nearly every method here
     * dereferences them.
     */
    public ClipCoverView             mClipCover;
    public ClipImageView             mClipImage;
    /**
     * Asked whether a proposed size exceeds the layer maximum and told of size changes; it is
     * cleared on detach, so each use checks for null first.
     */
    public ICanvasStateListener      mCanvasStateListener;
    ///< 手指当前坐标
    public float                     mLastX;
    public float                     mLastY;
    /**
     * Reused holder for the centroid of all pointers, filled by centerPoint.
     */
    public PointF                    mCenterPointF;
    /**
     * Distance between the first two pointers at the previous multi-touch event; the ratio of the
     * new distance to this one is the pinch factor.
     */
    public float                     mPreviousDistance;
    public final int                 SINGLE_TRANSLATE_POINTER_COUNT = 1;
    /**
     * A scale factor counts as growth only if it exceeds 1 by at least this much; it is also added
     * before int truncation, so 199.9999 becomes 200 instead of 199.
     */
    public final float               FACTOR                         = 0.001f;
    /**
     * Stays at -1 while no handle is held; ACTION_MOVE resizes via singleScale only when this is
     * greater than -1.
     */
    public int                       mControlAreaIndex              = ControlArea.AREA_INVALID;
    /**
     * Bounds in display pixels: the maximum applies to the cover's longer side and the minimum to
     * its shorter side. onImageSettled overwrites both.
     */
    public int                       mZoomMaxLimit;
    public int                       mZoomMinLimit;
    /**
     * Canvas size bounds in image pixels, used by correctScaleX/Y and by
     * scaleHorizontal/scaleVertical; setCanvasLimit changes them.
     */
    public int                       mCanvasMax                     = 4096;
    public int                       mCanvasMin                     = 100;
    /**
     * Set when one finger of a pinch lifts, so later moves are ignored until the next ACTION_DOWN
     * or ACTION_POINTER_DOWN.
     */
    public boolean                   isDisposeAction                = false;
    public boolean                   isFixedRatio                   = false;
    /**
     * Makes onImageSettled run once; later images passed to setCanvasImage are ignored.
     */
    public boolean                   isImageSettled                 = false;
    public float                     mImageWidth, mImageHeight;
    /**
     * Display pixels per bitmap pixel; it stays 1 unless the bitmap is larger than the view.
     */
    public float                     mImageScale                    = 1;
    /**
     * Canvas width divided by height, used to derive one side from the other when the ratio is
     * fixed.
     */
    public float                     mCurrentRatio;
    public float                     mCanvasWidth, mCanvasHeight;

    public CanvasClipLayout(@NonNull Context context) {
        this(context, null);
    }

    public CanvasClipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasClipLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Averages all pointer positions, e.g. (100,200) and (300,400) give (200,300).
     */
    private void centerPoint(MotionEvent event) {
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        mCenterPointF.set(x / pointerCount, y / pointerCount);
    }

    /**
     * With one pointer this is how far it moved since mLastX/mLastY; otherwise it is the gap
     * between pointers 0 and 1 only, e.g. dx 3 and dy 4 give 5.
     */
    private float distanceOfEvent(MotionEvent event) {
        float distance = 0.0f;
        float dx = 0.0f, dy = 0.0f;
        if (event.getPointerCount() == SINGLE_TRANSLATE_POINTER_COUNT) {
            dx = mLastX - event.getX(0);
            dy = mLastY - event.getY(0);
        } else {
            dx = event.getX(0) - event.getX(1);
            dy = event.getY(0) - event.getY(1);
        }

        distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

        return distance;
    }

    /**
     * Rounds up toward positive infinity, so 200.2 becomes 201.
     */
    private int ceil(float num) {
        return (int) Math.ceil(num);
    }

    private int round(float num) {
        return Math.round(num);
    }

    private void initView() {
        mCenterPointF = new PointF();
    }

    /**
     * 根据宽度返回高度
     */
    private float predictHeight(float width) {
        // With a fixed ratio the height follows from the width (ratio 1.5, width 300 gives 200);
        // otherwise the current canvas height is returned whatever the width.
        return isFixedRatio() ? width / mCurrentRatio : mCanvasHeight;
    }

    /**
     * 根据高度返回宽度
     */
    private float predictWidth(float height) {
        return isFixedRatio() ? height * mCurrentRatio : mCanvasWidth;
    }

    /**
     * The pinch factor is the new distance over the previous one, e.g. 150/100 = 1.5, pivoting on
     * the current centroid. Storing the new distance makes each later factor relative to the last
     * event, not to the finger-down. The centroid's shift since the last event is then applied as
     * a translation to both views.
     */
    private void changeTogether(MotionEvent event) {
        float distance = distanceOfEvent(event);
        float factor = distance / mPreviousDistance;

        scaleTogether(factor, mCenterPointF.x, mCenterPointF.y);
        mPreviousDistance = distance;

        translateTogether(mCenterPointF.x - mLastX, mCenterPointF.y - mLastY);
        mClipCover.invalidate();
        mClipImage.invalidate();
    }

    /**
     * Checks the cover's scaled size in display pixels and blocks only a move further out of
     * range. Growth is refused once the longer side would pass mZoomMaxLimit, and shrinking once
     * the shorter side would drop under mZoomMinLimit. For example, with an 800x600 cover and a
     * max of 1000, factor 1.3 gives 1040 and returns, while 0.9 still scales.
     */
    private void scaleTogether(float factor, float dx, float dy) {
        Size2 uiCoverSize = mClipCover.getDisplaySize();

        float scaleUiLength = Math.max(uiCoverSize.width * factor, uiCoverSize.height * factor);
        float scaleUiWidth = Math.min(uiCoverSize.width * factor, uiCoverSize.height * factor);

        //限制界限
        if (scaleUiLength > mZoomMaxLimit) {
            if (factor > 1.0f) {
                return;
            }
        } else if (scaleUiWidth < mZoomMinLimit && factor < 1.0f) {
            return;
        }

        mClipCover.zoomScale(factor, dx, dy);
        mClipImage.scale(factor, dx, dy);
        mClipCover.invalidate();
        mClipImage.invalidate();
    }

    /**
     * Turns the finger's movement since the last event into a per-axis factor with the opposite
     * edge or corner as pivot. The sign is chosen so that dragging a handle outward grows the
     * frame. For example, a 400-wide cover whose left handle moves 20 px left gives (400+20)/400 =
     * 1.05.
     */
    private void singleScale(MotionEvent event) {
        if (isFixedRatio()) ///< 不处理固定宽高比的缩放
        {
            return;
        }

        float translateX = mCenterPointF.x - mLastX;
        float translateY = mCenterPointF.y - mLastY;
        float transFactorX = 0, transFactorY = 0;

        RectF coverRectF = mClipCover.getDisplayRectF();
        float uiCoverWidth = (coverRectF.right - coverRectF.left);
        float uiCoverHeight = coverRectF.bottom - coverRectF.top;
        /**左上角，以右下角顶点为缩放中心*/
        if (mControlAreaIndex == ControlArea.LEFT_TOP) {
            // A factor of 0 or less means the finger crossed the opposite edge; it is replaced by
            // 1 so that axis neither collapses nor flips.
            transFactorX = (uiCoverWidth - translateX) / uiCoverWidth;
            transFactorY = (uiCoverHeight - translateY) / uiCoverHeight;
            if (transFactorX <= 0) {
                transFactorX = 1;
            }
            if (transFactorY <= 0) {
                transFactorY = 1;
            }
            scaleLeftTop(transFactorX, transFactorY, coverRectF.right, coverRectF.bottom);
        } else if (mControlAreaIndex == ControlArea.LEFT_MIDDLE)//左边中间
        {
            transFactorX = (uiCoverWidth - translateX) / uiCoverWidth;
            if (transFactorX <= 0) {
                transFactorX = 1;
            }
            // Only the X factor changes here; Y is passed as 1.
            scaleLeftMiddle(transFactorX, coverRectF.right, uiCoverHeight / 2);
        } else if (mControlAreaIndex == ControlArea.BOTTOM_LEFT)//左边下部
        {
            transFactorX = (uiCoverWidth - translateX) / uiCoverWidth;
            transFactorY = (uiCoverHeight + translateY) / uiCoverHeight;
            if (transFactorX <= 0) {
                transFactorX = 1;
            }
            if (transFactorY <= 0) {
                transFactorY = 1;
            }
            scaleBottomLeft(transFactorX, transFactorY, coverRectF.right, coverRectF.top);
        } else if (mControlAreaIndex == ControlArea.BOTTOM_MIDDLE)//底边中间
        {
            transFactorY = (uiCoverHeight + translateY) / uiCoverHeight;
            if (transFactorY <= 0) {
                transFactorY = 1;
            }
            scaleBottomMiddle(transFactorY, coverRectF.right / 2, coverRectF.top);
        } else if (mControlAreaIndex == ControlArea.BOTTOM_RIGHT)//底边右侧
        {
            transFactorX = (uiCoverWidth + translateX) / uiCoverWidth;
            transFactorY = (uiCoverHeight + translateY) / uiCoverHeight;
            if (transFactorX <= 0) {
                transFactorX = 1;
            }
            if (transFactorY <= 0) {
                transFactorY = 1;
            }
            scaleBottomRight(transFactorX, transFactorY, coverRectF.left, coverRectF.top);
        } else if (mControlAreaIndex == ControlArea.RIGHT_MIDDLE)//右边中侧
        {
            transFactorX = (uiCoverWidth + translateX) / uiCoverWidth;
            if (transFactorX <= 0) {
                transFactorX = 1;
            }
            scaleRightMiddle(transFactorX, coverRectF.left, uiCoverHeight / 2);
        } else if (mControlAreaIndex == ControlArea.RIGHT_TOP)//右边顶侧
        {
            transFactorX = (uiCoverWidth + translateX) / uiCoverWidth;
            transFactorY = (uiCoverHeight - translateY) / uiCoverHeight;
            if (transFactorX <= 0) {
                transFactorX = 1;
            }
            if (transFactorY <= 0) {
                transFactorY = 1;
            }
            scaleRightTop(transFactorX, transFactorY, coverRectF.left, coverRectF.bottom);
        } else if (mControlAreaIndex == ControlArea.TOP_MIDDLE)//顶侧中部
        {
            transFactorY = (uiCoverHeight - translateY) / uiCoverHeight;
            if (transFactorY <= 0) {
                transFactorY = 1;
            }
            scaleTopMiddle(transFactorY, uiCoverWidth / 2, coverRectF.bottom);
        }
    }

    /**
     * Both views move by the same delta, so their overlap and therefore the clip result stay the
     * same.
     */
    private void translateTogether(float x, float y) {
        mClipCover.translate(x, y);
        mClipImage.translate(x, y);
    }

    /**
     * Each scaleXxx helper clamps its factors to the canvas pixel bounds before scaling; an axis
     * that should not change is passed as 1.
     */
    private void scaleLeftTop(float factorX, float factorY, float pivotX, float pivotY) {
        float correctScaleX = correctScaleX(factorX);
        float correctScaleY = correctScaleY(factorY);
        scaleCanvasCover(correctScaleX, correctScaleY, pivotX, pivotY);
    }

    private void scaleRightTop(float factorX, float factorY, float pivotX, float pivotY) {
        float correctScaleX = correctScaleX(factorX);
        float correctScaleY = correctScaleY(factorY);
        scaleCanvasCover(correctScaleX, correctScaleY, pivotX, pivotY);
    }

    private void scaleRightMiddle(float factX, float pivotX, float pivotY) {
        float correctScaleX = correctScaleX(factX);
        scaleCanvasCover(correctScaleX, 1, pivotX, pivotY);
    }

    private void scaleBottomLeft(float factorX, float factorY, float pivotX, float pivotY) {
        float correctScaleX = correctScaleX(factorX);
        float correctScaleY = correctScaleY(factorY);
        scaleCanvasCover(correctScaleX, correctScaleY, pivotX, pivotY);
    }

    private void scaleBottomRight(float factorX, float factorY, float pivotX, float pivotY) {
        float correctScaleX = correctScaleX(factorX);
        float correctScaleY = correctScaleY(factorY);
        scaleCanvasCover(correctScaleX, correctScaleY, pivotX, pivotY);
    }

    private void scaleBottomMiddle(float factorY, float pivotX, float pivotY) {
        float correctScaleY = correctScaleY(factorY);
        scaleCanvasCover(1, correctScaleY, pivotX, pivotY);
    }

    private void scaleTopMiddle(float factorY, float pivotX, float pivotY) {
        float correctScaleY = correctScaleY(factorY);
        scaleCanvasCover(1, correctScaleY, pivotX, pivotY);
    }

    private void scaleLeftMiddle(float factX, float pivotX, float pivotY) {
        float correctScaleX = correctScaleX(factX);
        scaleCanvasCover(correctScaleX, 1, pivotX, pivotY);
    }

    /**
     * Converts the display size to image pixels by dividing by the zoom value, e.g. 400 display px
     * at zoom 0.5 is 800 px. Growth is refused when the listener reports that the rounded-up new
     * size reaches the layer maximum. After scaling, the new size is measured before
     * checkCoverUiMinLimit runs; it becomes the canvas size and ratio and is reported truncated
     * after adding FACTOR.
     */
    private void scaleCanvasCover(float factorX, float factorY, float pivotX, float pivotY) {
        ScaleRate zoomValue = mClipCover.getZoomValue();
        Size2 coverDisSize = mClipCover.getDisplaySize();
        float oldCoverW = coverDisSize.width / zoomValue.scaleX;
        float oldCoverH = coverDisSize.height / zoomValue.scaleY;

        if (mCanvasStateListener != null && (factorX - 1 >= FACTOR || factorY - 1 >= FACTOR)
        && mCanvasStateListener.isReachLayerMax(ceil(oldCoverW * factorX), ceil(oldCoverH * factorY))) {
            return;
        }

        mClipCover.scale(factorX, factorY, pivotX, pivotY);

        //刷新cover中的数值
        mClipCover.invalidate();
        Size2 newCoverSize = mClipCover.getDisplaySize();

        float newCoverWidth = newCoverSize.width / zoomValue.scaleX;
        float newCoverHeight = newCoverSize.height / zoomValue.scaleY;
        //限制最小值
        AppLogger.logError("VALUE_SCALE_NONE", "scaleCanvasCover 1: " + factorX + " , " + factorY);
        checkCoverUiMinLimit();
        AppLogger.logError("VALUE_SCALE_NONE", "scaleCanvasCover 2: " + newCoverWidth + " , " + newCoverHeight);
        mCanvasWidth = newCoverWidth;
        mCanvasHeight = newCoverHeight;
        mCurrentRatio = mCanvasWidth / mCanvasHeight;
        if (mCanvasStateListener == null) {
            return;
        }
        mCanvasStateListener.onSizeChanged((int) (mCanvasWidth + FACTOR), (int) (mCanvasHeight + FACTOR));
    }

    /**
     * Limits the factor so the resulting width in image pixels stays within mCanvasMin to
     * mCanvasMax. For example, 4000 px times 1.1 would be 4400, so the factor becomes 4096/4000 =
     * 1.024.
     */
    private float correctScaleX(float scaleX) {
        Size2 coverUiSize = mClipCover.getDisplaySize();
        ScaleRate zoomRate = mClipCover.getZoomValue();
        float currRealSize = coverUiSize.width / zoomRate.scaleX;
        float biggerRealSize = currRealSize * scaleX;

        //是否大于AH5的最大尺寸
        if (biggerRealSize > mCanvasMax) {
            scaleX = mCanvasMax / currRealSize;
        } else if (biggerRealSize < mCanvasMin) { //是否小于AH5的最小尺寸
            scaleX = mCanvasMin / currRealSize;
        }
        return scaleX;
    }

    private float correctScaleY(float scaleY) {
        Size2 coverUiSize = mClipCover.getDisplaySize();
        ScaleRate zoomRate = mClipCover.getZoomValue();
        float currRealSize = coverUiSize.height / zoomRate.scaleY;
        float biggerRealSize = currRealSize * scaleY;

        //是否大于AH5的最大尺寸
        if (biggerRealSize > mCanvasMax) {
            scaleY = mCanvasMax / currRealSize;
        } else if (biggerRealSize < mCanvasMin) { //是否小于AH5的最小尺寸
            scaleY = mCanvasMin / currRealSize;
        }
        return scaleY;
    }

    /**
     * 检查Cover的UI最小检测
     */
    private void checkCoverUiMinLimit() {
        RectF coverUiRectf = mClipCover.getDisplayRectF();
        float uiCoverWidth = coverUiRectf.right - coverUiRectf.left;
        float uiCoverHeight = coverUiRectf.bottom - coverUiRectf.top;
        float uiCoverMinLimit = Math.min(uiCoverWidth, uiCoverHeight);

        if (uiCoverMinLimit < mZoomMinLimit) {
            float limitScaleFactor = mZoomMinLimit / uiCoverMinLimit;
            scaleTogether(limitScaleFactor, coverUiRectf.right - uiCoverWidth / 2, coverUiRectf.bottom - uiCoverHeight / 2);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mClipCover = findViewById(R.id.view_adjustment_cover);
        mClipImage = findViewById(R.id.iv_canvas_image);
    }

    /**
     * 设置完成图片后的后续操作
     *
     * @param bitmap 底图
     */
    private void onImageSettled(Bitmap bitmap) {
        if (isImageSettled) {
            return;
        }
        isImageSettled = true;
        float scalePx = 1; ///< 像素比例,当图片过大的时候会进行缩小
        if (bitmap.getWidth() > this.getWidth() || bitmap.getHeight() > this.getHeight()) {
            float deviceWh = this.getWidth() * 1.0f / this.getHeight();
            float bmpWh = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            if (bmpWh > deviceWh) {
                scalePx = this.getWidth() * 1.0f / bitmap.getWidth();
            } else {
                scalePx = this.getHeight() * 1.0f / bitmap.getHeight();
            }
        }

        mImageScale = scalePx;
        float uiImageWidth = bitmap.getWidth() * scalePx;
        float uiImageHeight = bitmap.getHeight() * scalePx;

        mClipImage.setImageBitmap(bitmap);

        // Touch handling starts only here, so gestures made before an image is set do nothing.
        setOnTouchListener(this);
        // The cover's starting scale is the displayed image size as a fraction of this layout's
        // size.
        mClipCover.initialScale(uiImageWidth / getWidth(), uiImageHeight / getHeight());
        mClipCover.setVisibility(View.VISIBLE);

        mClipCover.setImageScaleRatio(scalePx);

        mCurrentRatio = uiImageWidth / uiImageHeight;
        // The canvas starts as the whole bitmap in pixels, while mCurrentRatio comes from the
        // display size, which has the same proportions up to float rounding.
        mCanvasWidth = mImageWidth = bitmap.getWidth();
        mCanvasHeight = mImageHeight = bitmap.getHeight();
        mClipImage.initUiImageSize(uiImageWidth, uiImageHeight);

        float maxSide = Math.max(uiImageWidth, uiImageHeight);
        // The longer display side plus twice the canvas maximum gives the pinch growth limit; the
        // minimum is 0.
        setZoomLimit((int) (maxSide + mCanvasMax * 2), 0);

        checkCoverUiMinLimit();

        if (mCanvasStateListener != null) {
            mCanvasStateListener.isReachLayerMax(bitmap.getWidth(), bitmap.getHeight());

            mCanvasStateListener.onSizeChanged(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.logError(TAG, "onDetachedFromWindow");
        // Dropping the listener stops callbacks after the view leaves the window; it must be set
        // again if the view is reattached.
        mCanvasStateListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppLogger.logError("ACTION_MOVE", "onTouch");
        // ACTION_MASK strips the pointer index bits, so down and up events of later fingers match
        // their cases.
        int mode = event.getAction() & MotionEvent.ACTION_MASK;
        switch (mode) {
            case MotionEvent.ACTION_DOWN:
                AppLogger.logError("ACTION_MOVE", "Down");
                /**获得单点触摸的坐标*/
                mLastX = event.getX();
                mLastY = event.getY();

                /**判断拖动的是那一块区域*/
                mControlAreaIndex = mClipCover.isTouchingControlArea(mLastX, mLastY);
                AppLogger.logError("AREA_INVALID", "mControlAreaIndex: " + mControlAreaIndex);
                isDisposeAction = false;
                /**初始化多点触摸之间的距离*/
                mPreviousDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                AppLogger.logError("ACTION_MOVE", "Down 2");

                /**获得中点坐标*/
                centerPoint(event);
                /**获取初始两个手指之间的距离*/
                mPreviousDistance = distanceOfEvent(event);

                // The centroid becomes the last position, so the first move after a second finger
                // lands does not jump.
                mLastX = mCenterPointF.x;
                mLastY = mCenterPointF.y;

                isDisposeAction = false;
                /**取消边框区域拖动*/
                mControlAreaIndex = ControlArea.AREA_INVALID;
                mClipCover.resetAnchorIndex();
                break;
            case MotionEvent.ACTION_MOVE:

                //只处理一个手指(用来拖动)和两个手指(用来缩放)
                if (isDisposeAction) {
                    return false;
                }

                AppLogger.logError("ACTION_MOVE", "Move");

                int pointerCount = event.getPointerCount();
                centerPoint(event);
                AppLogger.logError("ACTION_MOVE", "centerPoint");
                // Two or more fingers pinch and pan both views; one finger on a handle resizes the
                // cover; one finger elsewhere moves only the cover across the fixed image.
                if (pointerCount > SINGLE_TRANSLATE_POINTER_COUNT) {
                    changeTogether(event);
                }
                else if (mControlAreaIndex > -1) {
                    singleScale(event);
                }
                else { ///< 移动Cover
                    AppLogger.logError("ACTION_MOVE", "translateTogether");

                    float moveX = mCenterPointF.x - mLastX;
                    float moveY = mCenterPointF.y - mLastY;

                    mClipCover.translate(moveX, moveY);
                    mClipCover.invalidate();
                }
                // Updated after handling, so singleScale and changeTogether read the delta from
                // the previous event.
                mLastX = mCenterPointF.x;
                mLastY = mCenterPointF.y;
                break;
            case MotionEvent.ACTION_UP:
                AppLogger.logError("ACTION_MOVE", "Up");
                isDisposeAction = false;

                mClipCover.resetAnchorIndex();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                AppLogger.logError("ACTION_MOVE", "Up 2");
                isDisposeAction = true;
                break;
            default:
                break;
        }

        AppLogger.logError("ACTION_POINTER_UP", "onTouch: " + mLastX + " , " + mLastY);
        return true;
    }

    /**
     * 设置资源图片，并显示
     */
    public void setCanvasImage(Bitmap bitmap) {

        // Unusable bitmaps are dropped, and because of isImageSettled only the first usable one
        // takes effect.
        if (ImageUtils.isBitmapUnusable(bitmap)) {
            return;
        }

        onImageSettled(bitmap);
    }

    public void setFixedRatio(boolean isFixedRatio) {
        this.isFixedRatio = isFixedRatio;
        // The cover must already be inflated, since the flag is forwarded to it.
        mClipCover.setIsFixedRatio(isFixedRatio);
    }

    public boolean isFixedRatio() {
        return isFixedRatio;
    }

    public void setCanvasStateListener(ICanvasStateListener canvasStateListener) {
        mCanvasStateListener = canvasStateListener;
    }

    /**
     * 设置缩放时Cover界面尺寸的上下限
     *
     * @param max 最大边长上限
     * @param min 最小边长下限
     */
    public CanvasClipLayout setZoomLimit(int max, int min) {
        this.mZoomMaxLimit = max;
        this.mZoomMinLimit = min;
        return this;
    }

    /**
     * Values are in image pixels and bound both handle dragging and the typed sizes of
     * scaleHorizontal/scaleVertical.
     */
    public CanvasClipLayout setCanvasLimit(int max, int min) {
        this.mCanvasMax = max;
        this.mCanvasMin = min;
        return this;
    }

    /**
     * 限制图片像素宽度
     * @param width 设置的宽度
     * @return 返回是否在限制范围内
     */
    public boolean scaleHorizontal(int width) {
        int max = mCanvasMax;
        int min = mCanvasMin;

        if (width < min || width > max) {
            ///< Set the image width unavailable
            return false;
        }

        ScaleRate currZoomRate = mClipCover.getZoomValue();
        Size2 uiCoverSize = mClipCover.getDisplaySize();

        float uiCoverNewWidth = width * currZoomRate.scaleX;///< 根据缩放比例算出新的图片宽度，包括冗余部分

        RectF coverDisRectF = mClipCover.getDisplayRectF();
        float pointX = coverDisRectF.right - uiCoverSize.width / 2;
        float pointY = coverDisRectF.bottom - uiCoverSize.height / 2;
        if (isFixedRatio()) {
            float canvasNewHeight = width / mCurrentRatio;
            if (canvasNewHeight > max || canvasNewHeight < min) {
                return false;
            }
            // Height is stored before the width, so the ratio recomputed at the end matches the
            // one just used.
            mCanvasHeight = canvasNewHeight;
            float uiCoverNewHeight = mCanvasHeight * currZoomRate.scaleY;

            float x = uiCoverNewWidth / uiCoverSize.width;
            float y = uiCoverNewHeight / uiCoverSize.height;
            mClipCover.scale(x, y, pointX, pointY);
        }
        else {
            float x = uiCoverNewWidth / uiCoverSize.width;
            mClipCover.scale(x, 1, pointX, pointY);
        }

        checkCoverUiMinLimit();
        mClipCover.invalidate();

        mCanvasWidth = width;
        mCurrentRatio = mCanvasWidth / mCanvasHeight;
        return true;
    }

    /**
     * Rounds the prediction up, e.g. ratio 1.5 and width 301 give 200.67, then 201.
     */
    public int predictHeightByWidth(float width) {
        return ceil(predictHeight(width));
    }

    public int predictWidthByHeight(float height) {
        return ceil(predictWidth(height));
    }

    /**
     * Works like scaleHorizontal with the axes swapped; with a fixed ratio the derived width must
     * also fall within the bounds.
     */
    public boolean scaleVertical(int height) {
        int max = mCanvasMax;
        int min = mCanvasMin;
        if (height < min || height > max) {
            ///< Set the image height unavailable
            return false;
        }

        ScaleRate currZoomRate = mClipCover.getZoomValue();
        Size2 uiCoverSize = mClipCover.getDisplaySize();

        float uiCoverNewHeight = height * currZoomRate.scaleY;///< 根据缩放比例算出新的图片高度，包括冗余部分

        RectF coverDisRectF = mClipCover.getDisplayRectF();
        float pointX = coverDisRectF.right - uiCoverSize.width / 2;
        float pointY = coverDisRectF.bottom - uiCoverSize.height / 2;
        if (isFixedRatio()) {
            float canvasNewWidth = height * mCurrentRatio;
            if (canvasNewWidth > max || canvasNewWidth < min) {
                return false;
            }
            mCanvasWidth = canvasNewWidth;
            float uiCoverNewWidth = mCanvasWidth * currZoomRate.scaleX;

            float x = uiCoverNewWidth / uiCoverSize.width;
            float y = uiCoverNewHeight / uiCoverSize.height;
            mClipCover.scale(x, y, pointX, pointY);
        }
        else {
            float y = uiCoverNewHeight / uiCoverSize.height;
            mClipCover.scale(1, y, pointX, pointY);
        }

        checkCoverUiMinLimit();
        mClipCover.invalidate();

        mCanvasHeight = height;
        mCurrentRatio = mCanvasWidth / mCanvasHeight;
        return true;
    }

    public int getCanvasWidth() {
        // Truncates toward zero, so 199.9 reports 199.
        return (int) (mCanvasWidth);
    }

    public int getCanvasHeight() {
        return (int) (mCanvasHeight);
    }

    public ClipParams startClip() {
        return getIntersectionOfCanvas();
    }

    /**
     * 获得确认画布
     */
    private ClipParams getIntersectionOfCanvas() {
        ClipParams clipParams = new ClipParams();
        RectF uiCoverRect = mClipCover.getDisplayRectF();

        RectF uiInterectRect = new RectF(uiCoverRect);
        RectF uiImageRect = mClipImage.getDisplayRectF();

        if (uiInterectRect.intersect(uiImageRect)) {
            float uiIntersectWidth = uiInterectRect.right - uiInterectRect.left;
            float uiIntersectHeight = uiInterectRect.bottom - uiInterectRect.top;

            Size2 imageDisSize = mClipImage.getDisplaySize();
            clipParams.imageClipX = (uiInterectRect.left - uiImageRect.left) / imageDisSize.width;
            // The image clip's Y is measured up from the image's bottom edge, while the canvas
            // clip's Y below is measured down from the cover's top.
            clipParams.imageClipY = (uiImageRect.bottom - uiInterectRect.bottom) / imageDisSize.height;
            clipParams.imageClipWidth = uiIntersectWidth / imageDisSize.width;
            clipParams.imageClipHeight = uiIntersectHeight / imageDisSize.height;

            Size2 coverDispSize = mClipCover.getDisplaySize();
            clipParams.canvasClipX = (uiInterectRect.left - uiCoverRect.left) / coverDispSize.width;
            clipParams.canvasClipY = (uiInterectRect.top - uiCoverRect.top) / coverDispSize.height;
            clipParams.canvasClipWidth = uiIntersectWidth / coverDispSize.width;
            clipParams.canvasClipHeight = uiIntersectHeight / coverDispSize.height;

            clipParams.imageWidth = (int) (mImageWidth);
            clipParams.imageHeight = (int) (mImageHeight);
            clipParams.imageClipX *= mImageWidth;
            clipParams.imageClipY *= mImageHeight;
            clipParams.imageClipWidth *= mImageWidth;
            clipParams.imageClipHeight *= mImageHeight;

            /**坐标系转换，Cover初始大小转换为真实图片大小*/
            clipParams.canvasClipX = (clipParams.canvasClipX * mCanvasWidth);
            clipParams.canvasClipY = (clipParams.canvasClipY * mCanvasHeight);
            clipParams.canvasClipWidth *= mCanvasWidth;
            clipParams.canvasClipHeight *= mCanvasHeight;
        }
        clipParams.canvasWidth = getCanvasWidth();
        clipParams.canvasHeight = getCanvasHeight();
        return clipParams;
    }
}
