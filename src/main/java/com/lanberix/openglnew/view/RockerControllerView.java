/*
 * Draws a joystick: a filled outer circle, a direction bitmap scaled into a square over it, and a
 * smaller inner circle that follows the finger. onSizeChanged derives the radii, the centre and
 * the bitmap square from the size and padding, and puts the knob at the centre. Touch down and
 * move place the knob at the touch point while it lies within outRadius minus innerRedius of the
 * centre, and otherwise at that distance along the same direction. Lifting or cancelling returns
 * the knob to the centre. Without an exact size, the view measures to AppHelper.dpToPx(125) per
 * side, capped by an at-most limit.
 */
package com.lanberix.openglnew.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 * rocker controller view,your can use this to set the direction
 *
 */
public class RockerControllerView extends View {

    /**
     * Knob and outer colours come from indices 0 and 1 of the styleable, falling back to skin
     * colours.
     */
    public final int innerColor, outerColor;
    /**
     * Default side length, used when the parent gives no exact size.
     */
    public final int OUTER_WIDTH_SIZE, OUTER_HEIGHT_SIZE;
    public int realWidth, realHeight;
    /**
     * Knob centre in view coordinates; reset to the view centre on resize and on touch up or
     * cancel.
     */
    public int innerCenterX, innerCenterY;
    /**
     * Half of outRadius, set in onSizeChanged.
     */
    public float innerRedius;
    public final Paint outerPaint, innerPaint;
    public int outRadius;
    public final Bitmap mDirectionBitmap;
    public final Rect mBitmapRect;
    /**
     * Destination square for the direction bitmap, built in onSizeChanged; it is null before the
     * first size change.
     */
    public Rect mDstRect;

    public RockerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index, so they depend on the order of attributes in the
        // styleable.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.RockerControllerView);
        innerColor = typedArray.getColor(0,
                UiUtils.getSkinColor(R.color.new_color_cc666868));
        outerColor = typedArray.getColor(1,
                UiUtils.getSkinColor(R.color.new_color_80666868));
        typedArray.recycle();
        OUTER_WIDTH_SIZE = AppHelper.dpToPx(context, 125.0F);
        OUTER_HEIGHT_SIZE = AppHelper.dpToPx(context, 125.0F);
        outerPaint = new Paint();
        innerPaint = new Paint();
        outerPaint.setColor(outerColor);
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPaint.setColor(innerColor);
        innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDirectionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_direction);
        // The source rect covers the whole bitmap, so drawBitmap scales all of it into mDstRect.
        mBitmapRect = new Rect(0, 0, mDirectionBitmap.getWidth(), mDirectionBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the gesture with this view, so move and up events
        // keep arriving after down.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            changeInnerCirclePosition(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            changeInnerCirclePosition(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel snaps the knob back to the centre.
            innerCenterX = realWidth / 2;
            innerCenterY = realHeight / 2;
            invalidate();
        }
        return true;
    }

    private void changeInnerCirclePosition(MotionEvent event) {
        float px = event.getX();
        float py = event.getY();
        int vx = realWidth / 2;
        int vy = realHeight / 2;
        // Squared distances are compared to avoid a square root; the limit R = outRadius -
        // innerRedius keeps the knob's whole circle inside the outer one.
        boolean isInCircle = Math.pow(px - vx, 2) + Math.pow(py - vy, 2) <= Math.pow(outRadius - innerRedius, 2);
        if (isInCircle) {
            innerCenterX = (int) px;
            innerCenterY = (int) py;
        } else {
            //handle when the touch point is out of the circle
            // dx, dy are the distances of the touch point from the center
            float dx = Math.abs(vx - px);
            float dy = Math.abs(vy - py);
            // Outside the limit, the knob is projected onto the circle of radius R: in a 250x250
            // view with no padding, R is 62.5, and a touch at (250,125) gives cos 1 and sin 0, so
            // the knob goes to (187,125).
            float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            float sinValue = dy / distance;
            float cosVlaue = dx / distance;
            float ty = (outRadius - innerRedius) * sinValue;
            float tx = (outRadius - innerRedius) * cosVlaue;
            // sin and cos come from absolute offsets, so each quadrant branch restores the signs;
            // points on the centre lines fall into the >= sides.
            if (px >= realWidth / 2 && py >= realHeight / 2) {
                //rightbottom
                innerCenterX = (int) (tx + realWidth / 2);
                innerCenterY = (int) (ty + realHeight / 2);
                invalidate();
                return;
            }

            if (px < realWidth / 2 && py >= realHeight / 2) {
                //leftbottom
                innerCenterX = (int) (realWidth / 2 - tx);
                innerCenterY = (int) (ty + realHeight / 2);
                invalidate();
                return;
            }

            if (px >= realWidth / 2 && py < realHeight / 2) {
                //rightup
                innerCenterX = (int) (tx + realWidth / 2);
                innerCenterY = (int) (realHeight / 2 - ty);
                invalidate();
                return;
            }
            //lefttop
            innerCenterX = (int) (realWidth / 2 - tx);
            innerCenterY = (int) (realHeight / 2 - ty);
        }
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a measured size first, which setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY uses the given size, UNSPECIFIED the default, and AT_MOST the smaller of the
        // two; for example, a 375 default with a 300 limit measures 300.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            result = OUTER_WIDTH_SIZE;
        } else {
            result = Math.min(OUTER_WIDTH_SIZE, specSize);
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            result = OUTER_HEIGHT_SIZE;
        } else {
            result = Math.min(OUTER_HEIGHT_SIZE, specSize);
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw the outer circle
        canvas.drawCircle(realWidth / 2, realHeight / 2, outRadius, outerPaint);
        // Drawn between the two circles, so the knob covers the bitmap.
        canvas.drawBitmap(mDirectionBitmap, mBitmapRect, mDstRect, innerPaint);
        //draw the inner circle
        canvas.drawCircle(innerCenterX, innerCenterY, innerRedius, innerPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        realWidth = w;
        realHeight = h;
        innerCenterX = realWidth / 2;
        innerCenterY = realHeight / 2;
        //calculate the radius of outercircle
        //get the smallest length on x-axis or y-axis
        outRadius = Math.min(Math.min(realWidth / 2 - getPaddingLeft(), realWidth / 2 - getPaddingRight()),
                Math.min(realHeight / 2 - getPaddingTop(), realHeight / 2 - getPaddingBottom()));
        // A 300x200 view with padding 10 on every side gives min(140, 140, 90, 90) = 90, an inner
        // radius of 45, and a bitmap square extending 72 either side of (150,100).
        innerRedius = outRadius * 0.5f;
        // The bitmap square's half-side is 80 percent of outRadius, truncated to an int.
        int rectRadius = (int) (outRadius * 0.8f);
        mDstRect = new Rect(innerCenterX - rectRadius, innerCenterY - rectRadius,
                innerCenterX + rectRadius, innerCenterY + rectRadius);
    }
}
