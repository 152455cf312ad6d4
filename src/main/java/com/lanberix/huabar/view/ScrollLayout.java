/*
 * Lays its children out side by side, each measured to exactly the layout's own size, and moves
 * between them by scrolling the layout itself. Touches drag the scroll position directly. On
 * release, a fast fling steps one screen, otherwise the layout snaps to the nearest screen, and
 * the Scroller animates the rest through computeScroll. mCurScreen is the index the targets are
 * taken from: onMeasure scrolls back to it, snapToScreen and setToScreen set it, and notifyHandler
 * reports it to the Handler given by setHandler.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of full-width screens (its children, side by side). A swipe or fling moves to the
 * next or previous screen; the handler then gets a message with what = screen index and arg1 = 0. A
 * tap sends what = current screen and arg1 = 1.
 */
public class ScrollLayout extends ViewGroup {
    /**
     * Speed in pixels per second, as computed by computeCurrentVelocity(1000); only a release
     * faster than this steps a screen by direction.
     */
    public static final int SNAP_VELOCITY = 600;

    public Scroller mScroller;
    public VelocityTracker mVelocityTracker;
    public int mCurScreen;
    public float mLastMotionX;
    public float mDownX;
    public boolean mMoved;
    public int mTouchSlop;
    public Handler mHandler;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int count = getChildCount();
        // GONE children are skipped and take no width, so the next visible child moves into their
        // slot.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is forced to the parent's exact size, so each is one full screen wide and
        // childLeft advances by the layout width in onLayout.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        // Re-applies the current screen after every measure, so a size change keeps the same
        // screen in view instead of an old pixel offset.
        scrollTo(mCurScreen * width, 0);
    }

    public void snapToDestination() {
        int screenWidth = getWidth();
        if (screenWidth == 0) {
            return;
        }
        // Rounds to the nearest screen: at width 1080, a scroll of 600 gives (600 + 540) / 1080 =
        // 1, and a scroll of 500 gives 0.
        int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    public void snapToScreen(int whichScreen) {
        // Clamped to the existing children; with no children the min gives -1 and the max lifts it
        // to 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // Two ms per pixel, capped at 600 ms: a 200 px gap takes 400 ms, and a full 1080 px
            // screen takes 600 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
        }
        boolean changed = whichScreen != mCurScreen;
        mCurScreen = whichScreen;
        invalidate();
        // The handler hears only of a change, with arg1 = 0; snapping back to the same screen
        // sends nothing.
        if (changed) {
            notifyHandler(0);
        }
    }

    /**
     * Jumps without animation or message. Before layout getWidth is 0, so the view stays at scroll
     * 0 until onMeasure scrolls to mCurScreen.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mCurScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
    }

    private void notifyHandler(int arg1) {
        if (mHandler != null) {
            // what is mCurScreen, so this must run after mCurScreen has been updated.
            Message msg = Message.obtain(mHandler, mCurScreen);
            msg.arg1 = arg1;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to its current x and requests another frame;
        // this is what moves the content during startScroll's animation.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mDownX = ev.getX();
                mMoved = false;
                // Takes the gesture from the children while a snap is still animating, so
                // onTouchEvent's ACTION_DOWN can stop the animation.
                return !mScroller.isFinished();
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved more than the touch slop horizontally, the children
                // lose the gesture and this view scrolls; smaller moves such as taps still reach
                // the children.
                return Math.abs(ev.getX() - mDownX) > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mDownX = x;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which scrolls toward the next
                // screen.
                int deltaX = (int) (mLastMotionX - x);
                if (Math.abs(x - mDownX) > mTouchSlop) {
                    mMoved = true;
                }
                mLastMotionX = x;
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                // Keeps the drag between the first and the last screen, so it never scrolls past
                // either end.
                int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
                // A tap reports the current screen with arg1 = 1 before snapping, so the message
                // names the screen the user was on.
                if (!mMoved) {
                    notifyHandler(1);
                    snapToDestination();
                } else {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // Positive velocity means the finger moved right, toward the previous screen;
                    // a fling must exceed SNAP_VELOCITY and have a neighbour on that side.
                    if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                        snapToScreen(mCurScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                        snapToScreen(mCurScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                // The tracker is recycled after each gesture and obtained again on the next event,
                // so each velocity covers only one gesture.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
