/*
 * A ViewPager meant to sit inside another scrolling parent. It takes every touch event for itself,
 * stops its parent from intercepting them, and reports a tap that ends where it began as a single
 * touch on the current page. An optional Handler, set from outside, has its what-0 messages
 * cleared on each press.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    private Handler mHandler;
    OnSingleTouchListener onSingleTouchListener;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 拦截所有触摸事件，统一交给本控件的onTouchEvent处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning true also stops the page's child views from receiving touches, so taps reach
        // callers only through OnSingleTouchListener.
        return true;
    }

    /**
     * These two points are reused and changed in place on every event, so downP holds its press
     * coordinates until the next ACTION_DOWN.
     */
    PointF downP = new PointF();
    PointF curP = new PointF();


    @Override
    public Handler getHandler() {
        // This overrides View.getHandler, so callers get only the Handler given to setHandler,
        // which is null until it is set.
        return mHandler;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // 每次进行onTouch事件都记录当前的按下的坐标
        curP.x = arg0.getX();
        curP.y = arg0.getY();

        if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录按下时候的坐标
            // 切记不可用 downP = curP ，这样在改变curP的时候，downP也会改变
            downP.x = arg0.getX();
            downP.y = arg0.getY();

            // 此句代码是为了通知他的父ViewPager现在进行的是本控件的操作，不要对我的操作进行干扰
            getParent().requestDisallowInterceptTouchEvent(true);

            if (mHandler != null) {
                // Clears any pending what-0 messages on the supplied handler each time the user
                // presses.
                mHandler.removeMessages(0);
            }
        }

        if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (arg0.getAction() == MotionEvent.ACTION_UP) {
            // The floats must match exactly, so any movement counts as a swipe and goes to super.
            // For example, a press at (100.0, 200.0) and a release at (100.5, 200.0) is not a tap.
            if (downP.x == curP.x && downP.y == curP.y) {
                onSingleTouch(getCurrentItem());
                // A tap is consumed here and super never receives this ACTION_UP.
                return true;
            }
        }

        return super.onTouchEvent(arg0);
    }

    public void onSingleTouch(int position) {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(position);
        }
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(int position);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public OnSingleTouchListener getOnSingleTouchListener() {
        return onSingleTouchListener;
    }

}
