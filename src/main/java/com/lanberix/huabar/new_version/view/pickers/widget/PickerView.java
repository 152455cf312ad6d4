/*
 * Shows a clamped, non-looping list of strings as mShowCount rows and keeps the scroll as
 * mCurrDrawGlobalY, the content-space y of the view's top edge where row i starts at i *
 * mItemHeight. The picked index is the row at the middle of the view; getGlobalYByPickedIndex and
 * getWillPickIndexByGlobalY convert between the two, and limitY keeps the offset between the first
 * and last item. Drags move the offset directly, a fast release hands it to a ScrollerCompat fling
 * that computeScroll copies back each frame, and every release sends HANDLER_WHAT_REFRESH to a
 * handler on a HandlerThread started in onAttachedToWindow. respondPickedValueChanged reports a
 * change and returns the state to idle.
 */
package com.lanberix.huabar.new_version.view.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import picker.handler.PickerMessageHandler;
import picker.handler.PickerScrollHandler;

/**
 * Number-picker-like view over a list of texts: mShowCount rows, the middle one picked. Drags and
 * flings scroll it; the settling runs on a handler thread (PickerScrollHandler) and the change is
 * reported on the main thread (PickerMessageHandler) or that thread.
 */
public class PickerView extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SCROLLING = 1;
    public static final int HANDLER_WHAT_REFRESH = 1;
    public static final int HANDLER_WHAT_LISTENER_VALUE_CHANGED = 2;
    public static final int HANDLER_WHAT_REQUEST_LAYOUT = 3;

    /**
     * Told of a change of the picked index.
     */
    public interface OnValueChangeListener {
        void onValueChange(PickerView picker, int oldVal, int newVal);
    }

    /**
     * Told of a change of the scroll state (idle 0, scrolling 1).
     */
    public interface OnScrollListener {
        void onScrollStateChange(PickerView view, int scrollState);
    }

    public String[] mDisplayedValues = new String[0];
    /**
     * mShowCount / 2 is the row offset of the middle row, so an odd count gives one centred row.
     */
    public int mShowCount = 3;
    /**
     * Zero until onSizeChanged runs; touch, scrolling and drawing are skipped while it is zero.
     */
    public int mItemHeight;
    public int mCurrDrawGlobalY;
    /**
     * Top of the first drawn row relative to the view, zero or negative, set in onDraw.
     */
    public int mCurrDrawFirstItemY;
    /**
     * Last index reported as picked; also the index onSizeChanged restores before any row height
     * is known.
     */
    public int mPrevPickedIndex;
    public int mScrollState = SCROLL_STATE_IDLE;
    public boolean mRespondChangeInMainThread = true;
    public float mLastDownY;
    public final int mMinimumFlingVelocity;
    public final int mMaximumFlingVelocity;
    public VelocityTracker mVelocityTracker;
    public ScrollerCompat mScroller;
    public HandlerThread mHandlerThread;
    public Handler mHandlerInNewThread;
    public final Handler mHandlerInMainThread;
    public OnValueChangeListener mOnValueChangeListener;
    public OnScrollListener mOnScrollListener;
    public final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int mTextColorNormal = Color.parseColor("#FF999999");
    public int mTextColorSelected = Color.parseColor("#FF333333");

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = ScrollerCompat.create(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mHandlerInMainThread = new PickerMessageHandler(this);
    }

    public void setDisplayedValues(String[] values) {
        // A null array becomes an empty one so later length checks need no null test; the pick
        // returns to the first item.
        mDisplayedValues = values != null ? values : new String[0];
        mCurrDrawGlobalY = getGlobalYByPickedIndex(0);
        mPrevPickedIndex = 0;
        requestLayout();
        postInvalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setPickedIndex(int index) {
        mPrevPickedIndex = index;
        mCurrDrawGlobalY = getGlobalYByPickedIndex(index);
        postInvalidate();
    }

    public int getPickedIndex() {
        return getWillPickIndexByGlobalY(mCurrDrawGlobalY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            // A thread is created only when none is alive, so reattaching after
            // onDetachedFromWindow quit it starts a fresh thread and handler.
            mHandlerThread = new HandlerThread("PickerView-" + hashCode());
            mHandlerThread.start();
            mHandlerInNewThread = new PickerScrollHandler(this, mHandlerThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The picked index is read with the old row height first, so the same item stays picked
        // after the resize.
        int picked = mItemHeight == 0 ? mPrevPickedIndex : getWillPickIndexByGlobalY(mCurrDrawGlobalY);
        // h 150 with 3 rows gives rows of 50 px; the floor of 1 keeps later divisions away from
        // zero.
        mItemHeight = Math.max(1, h / mShowCount);
        mCurrDrawGlobalY = getGlobalYByPickedIndex(picked);
    }

    public final int getGlobalYByPickedIndex(int index) {
        // Index 4 with 3 rows of 50 px gives (4 - 1) * 50 = 150, which puts item 4 in the middle
        // row; the floor of 1 lets this run before the height is known.
        return (index - mShowCount / 2) * Math.max(1, mItemHeight);
    }

    /**
     * The index the middle row shows when the top of the view is at globalY, clamped to the values.
     */
    public int getWillPickIndexByGlobalY(int globalY) {
        if (mItemHeight == 0 || mDisplayedValues.length == 0) {
            return 0;
        }
        // Inverse of getGlobalYByPickedIndex: 150 / 50 + 1 = 4. Division truncates toward zero,
        // and the clamp keeps overscrolled offsets on the first or last item.
        int index = globalY / mItemHeight + mShowCount / 2;
        return Math.max(0, Math.min(index, mDisplayedValues.length - 1));
    }

    public Message getMsg(int what, int arg1, int arg2, Object obj) {
        // Taken from the global message pool rather than allocated.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    public void onScrollStateChange(int scrollState) {
        // Listeners hear only real changes, so a stream of move events reports scrolling once.
        if (mScrollState == scrollState) {
            return;
        }
        mScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChange(this, scrollState);
        }
    }

    public void respondPickedValueChanged(int oldVal, int newVal, Object respondChange) {
        // Any report ends the scroll; the listener runs only when the index changed, and
        // mPrevPickedIndex follows it.
        onScrollStateChange(SCROLL_STATE_IDLE);
        if (oldVal != newVal) {
            mPrevPickedIndex = newVal;
            if (mOnValueChangeListener != null) {
                mOnValueChangeListener.onValueChange(this, oldVal, newVal);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before sizing or with no values the events are consumed but ignored.
        if (mItemHeight == 0 || mDisplayedValues.length == 0) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta and a larger offset; limitY stops the
                // drag at the first and last item.
                mCurrDrawGlobalY = limitY(mCurrDrawGlobalY + (int) (mLastDownY - event.getY()));
                mLastDownY = event.getY();
                onScrollStateChange(SCROLL_STATE_SCROLLING);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumFlingVelocity) {
                    // The velocity is negated because a downward swipe has positive velocity but
                    // must lower the offset; the fling range matches limitY.
                    mScroller.fling(0, mCurrDrawGlobalY, 0, -velocityY, 0, 0,
                            getGlobalYByPickedIndex(0), getGlobalYByPickedIndex(mDisplayedValues.length - 1));
                    invalidate();
                }
                if (mHandlerInNewThread != null) {
                    // Removing before sending leaves at most one queued refresh from this path.
                    mHandlerInNewThread.removeMessages(HANDLER_WHAT_REFRESH);
                    mHandlerInNewThread.sendMessage(getMsg(HANDLER_WHAT_REFRESH, 0, 0, null));
                }
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    public final int limitY(int y) {
        // With 3 rows of 50 px and 10 values the offset stays between -50 and 400.
        return Math.max(getGlobalYByPickedIndex(0), Math.min(y, getGlobalYByPickedIndex(mDisplayedValues.length - 1)));
    }

    @Override
    public void computeScroll() {
        if (mItemHeight == 0) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            // While a fling runs, the offset follows the scroller, clamped, and another frame is
            // requested.
            mCurrDrawGlobalY = limitY(mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemHeight == 0 || mDisplayedValues.length == 0) {
            return;
        }
        // floor rather than truncation, so negative offsets, where the top rows are empty, still
        // give the row above.
        int firstIndex = (int) Math.floor((double) mCurrDrawGlobalY / mItemHeight);
        mCurrDrawFirstItemY = -(mCurrDrawGlobalY - firstIndex * mItemHeight);
        // globalY + firstItemY is the first row's start; adding a row when more than half of it is
        // hidden rounds to the nearest row. Offset -30 with rows of 50: firstIndex -1, first row
        // at -20, sum -50, so the middle index is -1 + 1 = 0.
        int middle = getWillPickIndexByGlobalY(mCurrDrawGlobalY + mCurrDrawFirstItemY
                + (mCurrDrawFirstItemY < -mItemHeight / 2 ? mItemHeight : 0));
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        // mShowCount + 1 rows are drawn because a partly scrolled view shows part of a row at each
        // edge; indices outside the values are skipped.
        for (int i = 0; i <= mShowCount; i++) {
            int index = firstIndex + i;
            if (index < 0 || index >= mDisplayedValues.length) {
                continue;
            }
            float y = mCurrDrawFirstItemY + i * mItemHeight + mItemHeight / 2.0f;
            mPaintText.setColor(index == middle ? mTextColorSelected : mTextColorNormal);
            canvas.drawText(mDisplayedValues[index], getWidth() / 2.0f, y - (fm.ascent + fm.descent) / 2, mPaintText);
        }
    }
}
