/*
 * Keeps a list of items, the index mSelected of the middle one, and mMoveLength, the row's offset
 * while dragging or animating. Drags shift mMoveLength and move mSelected each time the offset
 * passes half an item, so the offset stays near zero, and any other touch action calls settle to
 * animate the offset back to zero. settle and autoScrollToPosition each run a ValueAnimator;
 * computeScroll takes one step, and at progress 1 it commits the index and reports it. Touches are
 * ignored while mIsAutoScrolling or mDisallowTouch is true.
 */
package com.lanberix.huabar.view.horizontalscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.recommend.scroll.AutoScrollEnd;
import app.recommend.scroll.AutoScrollEndLock;
import app.recommend.scroll.ScrollAnimUpdate;
import app.recommend.scroll.ScrollAnimUpdateAlt;
import app.recommend.scroll.SelectedNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal picker: mVisibleItemCount items in a row, the middle one selected. A drag moves the
 * row; the release settles on the nearest item and reports it. Subclasses draw the items.
 */
public abstract class ScrollPickerView<T> extends View {

    /**
     * Told of the item selected.
     */
    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    /**
     * Settle animation length, in milliseconds.
     */
    public static final int SETTLE_DURATION = 300;

    public List<T> mData = new ArrayList<T>();
    /**
     * mItemSize is the view width divided by mVisibleItemCount, set in onSizeChanged.
     */
    public int mVisibleItemCount = 3;
    public int mSelected;
    public int mItemSize;
    /** Offset of the row from its rest place; positive is to the right. */
    public float mMoveLength;
    public float mLastX;
    public boolean mIsAutoScrolling;
    public boolean mDisallowTouch;
    public OnSelectedListener mListener;
    public ValueAnimator mAutoScrollAnimator;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the item at position, relative rows from the middle, its left edge at x.
     */
    public abstract void drawItem(Canvas canvas, List<T> data, int position, int relative, float x);

    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        // Clamps the selection into the new list; an empty list gives max(0, -1) = 0.
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        invalidate();
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored; a valid one jumps without animation and is reported.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelected = position;
        mMoveLength = 0;
        invalidate();
        notifySelected();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // At least 1 so it is never zero: a 1080-wide view with 3 items gives 360.
        mItemSize = Math.max(1, w / mVisibleItemCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty() || mItemSize == 0) {
            return;
        }
        float middleLeft = (getWidth() - mItemSize) / 2.0f;
        // Draws one extra item beyond each visible edge so items sliding in during a drag appear:
        // 3 visible gives half 2, so five items from -2 to 2.
        int half = mVisibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = mSelected + i;
            if (position >= 0 && position < mData.size()) {
                drawItem(canvas, mData, position, i, middleLeft + i * mItemSize + mMoveLength);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still returns true, so the gesture stays with this view while it is locked.
        if (mDisallowTouch || mIsAutoScrolling || mData.isEmpty()) {
            return true;
        }
        // With masked actions, ACTION_UP, ACTION_CANCEL and a second finger going down or up all
        // reach the default branch and call settle.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLength += event.getX() - mLastX;
                mLastX = event.getX();
                // Past half an item the neighbour becomes the selected one.
                while (mMoveLength > mItemSize / 2.0f && mSelected > 0) {
                    mSelected--;
                    mMoveLength -= mItemSize;
                }
                // With mItemSize 360, an offset of -200 passes -180 and selects the next item,
                // leaving 160; at either end the offset is not pulled back, so the row can be
                // dragged past the last item until settle returns it.
                while (mMoveLength < -mItemSize / 2.0f && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveLength += mItemSize;
                }
                invalidate();
                break;
            default:
                settle();
                break;
        }
        return true;
    }

    /**
     * Animates the row back onto the selected item.
     */
    public final void settle() {
        // Stops any running animation first; the int cast drops the fraction of the offset.
        cancelAutoScroll();
        mIsAutoScrolling = true;
        mAutoScrollAnimator = ValueAnimator.ofInt((int) mMoveLength, 0);
        mAutoScrollAnimator.setDuration(SETTLE_DURATION);
        // The index passed is mSelected as it is when the settle starts.
        mAutoScrollAnimator.addUpdateListener(new ScrollAnimUpdate(this, mSelected));
        mAutoScrollAnimator.addListener(new AutoScrollEnd(this));
        mAutoScrollAnimator.start();
    }

    /**
     * Scrolls to position over duration ms; touches stay locked meanwhile and are then set to
     * disallowTouch.
     */
    public void autoScrollToPosition(int position, long duration, boolean disallowTouch) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        cancelAutoScroll();
        // Starts from an offset that keeps the target drawn where it already was: going from item
        // 2 to 5 with cells of 360 gives from = 1080, animated down to 0.
        int from = (int) mMoveLength + (position - mSelected) * mItemSize;
        mSelected = position;
        mMoveLength = from;
        mIsAutoScrolling = true;
        mDisallowTouch = true;
        mAutoScrollAnimator = ValueAnimator.ofInt(from, 0);
        mAutoScrollAnimator.setDuration(duration);
        mAutoScrollAnimator.addUpdateListener(new ScrollAnimUpdateAlt(this, position));
        mAutoScrollAnimator.addListener(new AutoScrollEndLock(this, disallowTouch));
        mAutoScrollAnimator.start();
    }

    public final void cancelAutoScroll() {
        // Only a running animator is cancelled.
        if (mAutoScrollAnimator != null && mAutoScrollAnimator.isRunning()) {
            mAutoScrollAnimator.cancel();
        }
    }

    /**
     * One animation step: the row at offset value; at the end (progress 1) index is selected and
     * reported.
     */
    public void computeScroll(int value, int index, float progress) {
        mMoveLength = value;
        if (progress >= 1) {
            // At the end the offset is forced to zero whatever value was passed.
            mMoveLength = 0;
            mSelected = index;
            notifySelected();
        }
        invalidate();
    }

    public final void notifySelected() {
        if (mListener != null) {
            // Reports later through the view's message queue, not inside the touch or animation
            // callback.
            post(new SelectedNotifier(this));
        }
    }
}
