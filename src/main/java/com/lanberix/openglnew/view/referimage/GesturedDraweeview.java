/*
 * Shows a Fresco-loaded image that the user can drag, pinch-scale and rotate, with the whole
 * transform kept in one Matrix that onDraw applies to the canvas. onTouch tracks the gesture mode
 * flags and the previous finger centre, distance and angle, then posts changes into the Matrix
 * through rotate, scale and translate. Each change is followed by a delayed run() that invalidates
 * the view. When a load settles, onImageSettled records the image size and either copies a Matrix
 * from the GesturedDraweeviewCallback or resets the Matrix and fits the image to two thirds of the
 * screen. Taps inside the drawn image bounds come back through GestureTapListener and reach the
 * callback's onShowClose.
 */
package com.lanberix.openglnew.view.referimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.ui.anim.loader.PhotoLoadListener;
import app.util.UiUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class GesturedDraweeview extends SimpleDraweeView implements View.OnTouchListener,Runnable,GestureTapListener.OnSingleTapUpCallback{
    /**
     * Key under which the loaded image's Uri is stored with setTag; getTagUri reads it back so
     * repeat settles of the same path can be skipped.
     */
    public final int URI_TAG = Integer.MAX_VALUE;
    /**
     * The most fingers a gesture may use; a third finger aborts handling.
     */
    public final int MAX_ACTION_POINTER = 2;

    public final float SCALE_MAX = 4.0f;
    public final long REFRESH_DELAY = 16;  //60帧刷新

    public final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer that is refilled from mMatrix before each read.
     */
    public final float[] mMatrixValues = new float[9];

    /**
     * Intrinsic size of the settled image, which is the starting rect for getDisplayRect.
     */
    public int mImageWidth;
    public int mImageHeight;


    public boolean isCanRotate;
    public boolean isCanTranslate;
    public boolean isCanScale;

    /**
     * Set when more than MAX_ACTION_POINTER fingers touch; while it is set, pointer-down,
     * pointer-up and move events are ignored.
     */
    public boolean isDisposeAction;


    public final RectF mDisplayRect = new RectF();
    public final PointF mCenterPoint = new PointF();

    /**
     * Pointer count of the previous handled event; translation runs only when it matches, so the
     * centre does not jump when a finger is added or lifted.
     */
    public int mPreviousPointerCount;
    public float mPreviousDistance;
    public float mPreviousDegree;

    public float mLastX;
    public float mLastY;

    /**
     * Touches are ignored while this is false; setPhotoUri clears it.
     */
    public boolean mGestureEnable = false;

    public GesturedDraweeviewCallback mGesturedCallback;

    public GestureDetectorCompat mGestureDetector;

    /**
     * When true, update ignores the callback's saved Matrix and refits the image.
     */
    public boolean isNewImportant;


    public GesturedDraweeview(Context context) {
        super(context);
        innerInitialize();
    }

    public GesturedDraweeview(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        innerInitialize();
    }

    public GesturedDraweeview(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerInitialize();
    }

    public GesturedDraweeview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerInitialize();
    }

    /**
     * Averages all pointer positions into mCenterPoint; for example, fingers at (0,0) and (100,50)
     * give (50,25).
     */
    private void centerPoint(MotionEvent event){
        float midX = 0f;
        float midY = 0f;

        int pointerCount = event.getPointerCount();

        for (int i = 0;i < pointerCount;i++){
            midX += event.getX(i);
            midY += event.getY(i);
        }

        mCenterPoint.set(midX/pointerCount, midY/pointerCount);

    }

    /**
     * Scales the drawn image so its longer side is two thirds of the matching screen side, and
     * skips ratios from 0.9 to 1.1. Example: a 540x960 rect on a 1080x1920 screen is taller than
     * wide, so scale = 1920*2/3/960 = 1.33, applied about the screen centre (540,960).
     */
    private void checkPictureSize(){
        RectF rect = getDisplayRect();

        float w = rect.right - rect.left;
        float h = rect.bottom - rect.top;

        int width = UiUtils.getScreenWidth();
        int height = UiUtils.getScreenHeight();

        float scale;
        if(h > w){
            scale = height * 2f/3/h;
        }else{
            scale = width * 2f/3/w;
        }

        if (scale < 0.9f || scale > 1.1f) {
            scale(scale, width/2, height/2);
        }
    }

    /**
     * With one pointer this is the distance from the last recorded point; with two it is the gap
     * between the first two fingers, which serves as the pinch baseline.
     */
    private float distanceEvent(MotionEvent event){
        float x,y;
        if(event.getPointerCount() == 1){
            x = mLastX - event.getX(0);
            y = mLastY - event.getY(0);
        }else {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    /**
     * Helper method that gets the current scale of the Matrix.
     *
     * @return - current scale.
     */
    private float getCurrentScale() {
        mMatrix.getValues(mMatrixValues);
        // For factor s this gives s·√2 at any rotation, which is 1.41 at identity.
        return (float) Math.sqrt((float) Math.pow(getMatrixValue(Matrix.MSCALE_X), 2) +
                (float) Math.pow(getMatrixValue(Matrix.MSKEW_X), 2) +
                (float) Math.pow(getMatrixValue(Matrix.MSKEW_Y), 2) +
                (float) Math.pow(getMatrixValue(Matrix.MSCALE_Y), 2));
    }

    /**
     * Returns the shared mDisplayRect, so each call overwrites what earlier callers hold. It is
     * filled with the hierarchy's actual image bounds and then mapped through mMatrix, giving
     * where the image is drawn in view coordinates.
     */
    private RectF getDisplayRect(){
        mDisplayRect.set(0,0,mImageWidth,mImageHeight);
        getHierarchy().getActualImageBounds(mDisplayRect);
        mMatrix.mapRect(mDisplayRect);

        return mDisplayRect;
    }

    /**
     * Helper method that reads a value of the current Matrix.
     *
     * @param index - value to get from current Matrix.
     * @return - float representing the value from current Matrix.
     */
    private float getMatrixValue(int index){
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[index];
    }

    /**
     * Every constructor ends here: the image is laid out centre-inside before mMatrix is applied,
     * the view handles its own touches, and taps go through GestureTapListener back to
     * onTapOnImageContent.
     */
    private void innerInitialize() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        setOnTouchListener(this);
        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureTapListener(this));
    }

    /**
     * onTouch reports an event as consumed while any gesture mode is active.
     */
    private boolean isHandleEvent(){
        return isCanRotate || isCanScale || isCanTranslate;
    }

    /**
     * True when at least one pointer lies inside the transformed image rect, so touches on empty
     * view area do not start a drag.
     */
    private boolean isTouchingContent(MotionEvent event){

        int pointerCount = event.getPointerCount();
        RectF rect = getDisplayRect();
        float x, y;
        // Check to see if the touch event was within the bounds of the image content
        for (int index = 0; index < pointerCount; index++) {
            x = event.getX(index);
            y = event.getY(index);
            if (rect.contains(x, y)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns early when the tagged Uri has the same path, so a repeated settle does not reset a
     * transform the user already made. A null imageInfo leaves the size and the tag unchanged.
     */
    public final void onImageSettled(Uri uri,ImageInfo imageInfo){
        Uri tagUri = getTagUri();
        if(tagUri != null && tagUri.getPath()!= null && tagUri.getPath().equals(uri.getPath())){
            return;
        }
        if(imageInfo != null){
            setTag(URI_TAG, uri);
            update(imageInfo.getWidth(), imageInfo.getHeight());
        }
    }

    /**
     * While true, the parent may not intercept this touch stream.
     */
    private void requestEvent(boolean isConsume){
        ViewParent parent = getParent();
        if(parent != null){
            parent.requestDisallowInterceptTouchEvent(isConsume);
        }
    }

    /**
     * Clears every transform, refits the image, then schedules a redraw.
     */
    private void resetMatrix() {
        mMatrix.reset();
        checkPictureSize();
        postDelayed(this, REFRESH_DELAY);
    }

    private void rotate(float degrees, float px, float py) {
        mMatrix.postRotate(degrees, px, py);
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector between the two fingers (or from the last
     * point with one finger). For example, fingers at (0,0) and (100,100) give atan2(-100,-100) =
     * -135. Only differences between calls are applied.
     */
    private float rotateDegree(MotionEvent event){
        float x,y;
        if(event.getPointerCount() == 1){
            x = mLastX - event.getX(0);
            y = mLastY - event.getY(0);
        }else {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.toDegrees(Math.atan2(y,x));
    }

    /**
     * postScale about the pivot keeps that point fixed on screen.
     */
    private void scale(float scale, float px, float py){
        // Zooming in is refused once the current scale reaches SCALE_MAX, while zooming out always
        // passes.
        if (getCurrentScale() < SCALE_MAX || scale < 1.0f) {
            mMatrix.postScale(scale, scale, px, py);
        }
    }

    private void translate(float px, float py) {
        mMatrix.postTranslate(px, py);
    }

    /**
     * When a callback is set and the image is not a new import, a non-null callback Matrix is
     * copied into mMatrix so an earlier placement is restored; otherwise the image is refitted.
     */
    private void update(int drawableWidth, int drawableHeight) {

        mImageWidth = drawableWidth;
        mImageHeight = drawableHeight;
        if(mGesturedCallback != null && !isNewImportant){
            Matrix matrix = mGesturedCallback.getCustomizeMatrix();
            if(matrix != null){
                mMatrix.set(matrix);
                postDelayed(this, REFRESH_DELAY);
                return;
            }
        }
        resetMatrix();
    }

    /**
     * The validate pointer count.
     */
    private int validPointerCount(MotionEvent event) {
        // Counts the pointers inside the drawn image; onTouch uses the count to decide whether
        // two-finger and move gestures may act.
        int pointerCount = event.getPointerCount();
        RectF rect = getDisplayRect();

        float x, y;
        int validCount = 0;

        // Check to see if the touch event was within the bounds of the image content
        for (int index = 0; index < pointerCount; index++) {
            x = event.getX(index);
            y = event.getY(index);
            if (rect.contains(x, y)) {
                validCount++;
            }
        }

        return validCount;
    }

    /**
     * Returns the live Matrix rather than a copy, so a caller's changes reach this view.
     */
    public Matrix getCustomizeMatrix(){
        return mMatrix;
    }



    public Uri getTagUri() {
        return (Uri) getTag(URI_TAG);
    }

    /**
     * Drops the callback so later settles and taps no longer reach it.
     */
    public void onDestroy(){
        mGesturedCallback = null ;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Restoring to this save count keeps mMatrix from affecting later drawing on the same
        // canvas.
        int count = canvas.save();
        try{
            // Concatenating mMatrix makes the hierarchy's drawable appear dragged, scaled and
            // rotated.
            canvas.concat(mMatrix);
            super.onDraw(canvas);
        }catch (Exception e){
            //忽略绘制异常
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTapOnImageContent(MotionEvent event) {
        // Only taps over the drawn image count; other taps return false and stay unconsumed.
        if (isTouchingContent(event)) {
            if(mGesturedCallback != null){
                mGesturedCallback.onShowClose();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!mGestureEnable){
            return false;
        }

        final int pointerCount = event.getPointerCount();

        //双指操作最大
        if(pointerCount > MAX_ACTION_POINTER){
            // The rest of the gesture is abandoned until ACTION_DOWN or ACTION_UP clears this
            // flag.
            isDisposeAction = true;
            return false;
        }

        // Masking strips the pointer-index bits, so events from secondary pointers match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;

        final int validCount = validPointerCount(event);

        switch (actionMasked){
            case MotionEvent.ACTION_DOWN:
                isDisposeAction = false;
                // A single finger may drag only if it starts on the image; the parent is kept from
                // intercepting either way.
                isCanTranslate = isTouchingContent(event);
                requestEvent(true);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (isDisposeAction) return false;

                // The event still lists the finger being lifted, so validCount includes it;
                // rotation and scaling stop until another finger lands.
                isCanTranslate = validCount > 0;
                isCanScale = false;
                isCanRotate = false;

                // The next move skips translation because the pointer count changed, and after
                // that move mLastX and mLastY follow the new centre.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isDisposeAction) return false;
                boolean isCanEvent = validCount > 0;

                // Sets baselines for the two-finger gesture (centre, finger distance and angle),
                // so the first move applies only the change since this event.
                centerPoint(event);

                mLastX = mCenterPoint.x;
                mLastY = mCenterPoint.y;

                isCanRotate = isCanEvent;
                isCanScale = isCanEvent;
                isCanTranslate = isCanEvent;

                mPreviousDistance = distanceEvent(event);
                mPreviousDegree = rotateDegree(event);

                // Parent interception is blocked only if some finger is on the image.
                requestEvent(isCanTranslate);
                break;
            case MotionEvent.ACTION_UP:
                // The last finger lifting ends every mode and returns the touch stream to the
                // parent.
                isCanRotate = false;
                isCanScale = false;
                isCanTranslate = false;
                isDisposeAction = false;
                requestEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDisposeAction) return false;

                centerPoint(event);

                // Only the angle change since the previous event is applied, rotating about the
                // current finger centre.
                if (isCanRotate && pointerCount == 2) {
                    float degree = rotateDegree(event);
                    rotate(degree - mPreviousDegree, mCenterPoint.x, mCenterPoint.y);
                    mPreviousDegree = degree;
                }

                if (isCanScale && pointerCount == MAX_ACTION_POINTER) {
                    float distance = distanceEvent(event);
                    // Ratio of finger gaps: a gap of 200 px growing to 300 px gives 1.5, applied
                    // about the centre.
                    float scale = distance / mPreviousDistance;
                    scale(scale, mCenterPoint.x, mCenterPoint.y);
                    mPreviousDistance = distance;
                }

                // Moves the image by the centre's shift since the last event; this is skipped when
                // the pointer count changed, because the centre then jumps.
                if (isCanTranslate && validCount > 0 && mPreviousPointerCount == pointerCount) {
                    translate(mCenterPoint.x - mLastX, mCenterPoint.y - mLastY);
                }

                mLastX = mCenterPoint.x;
                mLastY = mCenterPoint.y;
                // The redraw is posted instead of done at once; run() invalidates after
                // REFRESH_DELAY.
                postDelayed(this, REFRESH_DELAY);

                break;
            default:
                break;
        }

        // Events that returned early never reach this line, so they leave the count unchanged.
        mPreviousPointerCount = pointerCount;

        // The detector sees every enabled event, so single taps are recognised alongside drags.
        boolean isCanEvent = mGestureDetector.onTouchEvent(event);

        // Returning true while a mode is active keeps the later events of the gesture coming to
        // this view.
        return isHandleEvent() || isCanEvent;
    }

    @Override
    public void run() {
        // Target of every postDelayed call in this class.
        invalidate();
    }

    public void setGesturedCallback(GesturedDraweeviewCallback callback){
        mGesturedCallback = callback;
    }

    public void setIsNewImport(boolean isNewImport){
        this.isNewImportant = isNewImport ;
    }

    public void setPhotoUri(Uri uri, @Nullable Context context){
        // Gestures stay off for the new image; the previous controller is reused, and the
        // PhotoLoadListener receives this view and the Uri.
        mGestureEnable = false;
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(context)
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new PhotoLoadListener(GesturedDraweeview.this,uri))
                .build();
        setController(controller);
    }
}
