/*
 * A slide-to-verify control. Dragging moves the btn_sms_slider child by changing its leftMargin,
 * and a stroked border rect is drawn from the left edge up to that margin. Reaching the end
 * position, mWidth - mHeight, counts as success: the callback runs and is then cleared. Releasing
 * before the end starts a recovery that moves the slider back by RECOVER_DELTA_SIZE px, posting
 * SmsAuthRecoverTask every RECOVER_DELTA_TIME ms until the margin reaches 0. While recovery runs,
 * isRecovering makes onTouch ignore touches.
 */
package com.lanberix.huabar.new_version.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.UiUtils;
import app.comment.view.SmsAuthRecoverTask;

import com.lanberix.huabar.R;

public class SmsAuthLayout extends LinearLayout implements View.OnTouchListener {
    public ImageView mBtnSlider;
    /**
     * Pixels moved back per recovery step, followed by the milliseconds between steps.
     */
    public final int RECOVER_DELTA_SIZE = 10;
    public final int RECOVER_DELTA_TIME = 8;
    public int mWidth, mHeight;
    public Paint mBorderPaint;
    /**
     * Filled by fillBorderRect and drawn by drawBorderRect, so the border always matches the last
     * margin set.
     */
    public final Rect mBorderRect = new Rect();
    public final int BORDER_WIDTH = UiUtils.dpToPx(1);
    public boolean isRecovering = false;
    public SmsAuthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(UiUtils.getColor2(R.color.new_color_29CC88));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(BORDER_WIDTH);
    }

    public SmsAuthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorderRect(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The slider must be a child whose params are LinearLayout.LayoutParams, because
        // getSliderParams casts them.
        mBtnSlider = (ImageView) findViewById(R.id.btn_sms_slider);
        setOnTouchListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the measured sizes, not the spec sizes.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * Draws nothing while the slider sits at the start.
     */
    private void drawBorderRect(Canvas canvas) {
        LayoutParams params = getSliderParams();
        int delta = params.leftMargin;
        if (delta <= 0) {
            return;
        }
        int count = canvas.save();
        canvas.drawRect(mBorderRect, mBorderPaint);
        canvas.restoreToCount(count);
    }

    private LayoutParams getSliderParams() {
        return (LayoutParams) mBtnSlider.getLayoutParams();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isRecovering) {
            return false;
        }

        // Once the slider is at the end, any touch shows the ok icon and reports success. The
        // callback is cleared right after, so it fires only once.
        if (!canDrag()) {
            mBtnSlider.setImageResource(R.drawable.icon_slider_ok);
            if (mCallback != null) {
                mCallback.onDragSuccess();
            }
            mCallback = null;
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mLastX is set before doDrag, so the down event moves the slider by 0 but still
                // switches it to the active look.
                mLastX = event.getX();
                doDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The move delta is taken from the previous event's x before mLastX is updated.
                doDrag(event);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the slider counts as done only if it reached the end; otherwise it
                // slides back.
                if (!canDrag()) {
                    if (mCallback != null) {
                        mCallback.onDragSuccess();
                    }
                    mCallback = null;
                } else {
                    recover();
                }
                break;
        }
        mLastX = event.getX();
        return true;
    }

    /**
     * With width 600 and height 80 the end position is 520, so a margin of 519 can still be
     * dragged and 520 cannot.
     */
    private boolean canDrag() {
        LayoutParams params = getSliderParams();
        return params.leftMargin < (mWidth - mHeight);
    }

    public float mLastX;

    private void doDrag(MotionEvent event) {
        LayoutParams params = getSliderParams();
        float deltaX = event.getX() - mLastX;
        // The new margin is clamped to the range 0 to mWidth - mHeight; truncating to int drops
        // fractional movement.
        params.leftMargin = (int) (params.leftMargin + deltaX);
        if (params.leftMargin < 0) {
            params.leftMargin = 0;
        }
        if (params.leftMargin > mWidth - mHeight) {
            params.leftMargin = mWidth - mHeight;
        }
        fillBorderRect(params);
        mBtnSlider.setLayoutParams(params);
        mBtnSlider.setImageResource(R.drawable.icon_white_drag_arrow);
        mBtnSlider.setBackgroundColor(UiUtils.getColor2(R.color.new_color_29CC88));
    }

    private void fillBorderRect(LayoutParams params) {
        mBorderRect.set(0, 0, params.leftMargin, mHeight);
    }

    /**
     * Each call moves the slider one step back. Starting at 35, the margin goes 25, 15, 5, then
     * -5. The next call sees a value of 0 or less, sets the margin to exactly 0, restores the idle
     * look and clears isRecovering.
     */
    public final void recover() {
        LayoutParams params = getSliderParams();
        if (params.leftMargin <= 0) {
            params.leftMargin = 0;
            mBtnSlider.setLayoutParams(params);
            fillBorderRect(params);
            isRecovering = false;
            mBtnSlider.setBackgroundColor(Color.TRANSPARENT);
            mBtnSlider.setImageResource(R.drawable.icon_black_drag_arrow);
            return;
        }
        isRecovering = true;
        params.leftMargin -= RECOVER_DELTA_SIZE;
        mBtnSlider.setLayoutParams(params);
        fillBorderRect(params);
        postDelayed(new SmsAuthRecoverTask(this), RECOVER_DELTA_TIME);
    }

    public interface DragAuthCallback {
        void onDragSuccess();
    }

    /**
     * Set to null after the first success, so each setDragCallback gets at most one onDragSuccess.
     */
    public DragAuthCallback mCallback;

    public void setDragCallback(DragAuthCallback callback) {
        mCallback = callback;
    }
}
