/*
 * A ScrollView that, while the listener reports page 2 as selected, lets vertical drags through
 * only when the listener says its first item is visible, and otherwise declines to intercept or
 * scroll. Both touch callbacks read the selected page on ACTION_DOWN and keep it for the rest of
 * the gesture. On other pages, or with no listener, the plain ScrollView behaviour applies.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.util.AppLogger;

public class MyScrollView extends ScrollView {

	/**
	 * Set only through setPageStateChangeListener, which ignores null, so once set it cannot be
	 * cleared.
	 */
	public PageStateChangeListener mPageListener;
	/**
	 * Page read at ACTION_DOWN; the comparisons with 2 use it until the next down event.
	 */
	public int mCurrentPage;
	public int mLastTouchY;
	public int mLastY;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		AppLogger.logError("MyScrollView","onInterceptTouchEvent");
		boolean result = true;
		int action = ev.getAction();
		int y = (int) ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				if (mPageListener != null) {
					mCurrentPage = mPageListener.getSelectedPage();
				}
				mLastY = y;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (mPageListener == null || mCurrentPage != 2)
					break;
				// Both directions give the same answer, and super.onInterceptTouchEvent is skipped
				// for these moves, so the intercept decision for them rests only on
				// isFirstVisible.
				int delta = y - mLastY;
				if (delta >= 0) {
					// 手指向下滑动
					return mPageListener.isFirstVisible();
				} else {
					// 手指向上滑动
					return mPageListener.isFirstVisible();
				}
			}
			case MotionEvent.ACTION_UP: {
				// on page 2 with the first item not visible, don't intercept
				if (mCurrentPage != 2 || mPageListener.isFirstVisible())
					break;
				result = false;
				break;
			}
		}

		// Short-circuit: when result is false, ScrollView never sees the event.
		return result && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		AppLogger.logError("MyScrollView","onTouchEvent");
		boolean result = true;
		int action = ev.getAction();
		int y = (int) ev.getY();
		// ScrollView.onTouchEvent is called only when this method would consume the event, and both
		// must agree for the event to be reported consumed.
		switch (action) {

			case MotionEvent.ACTION_DOWN: {
				if (mPageListener != null) {
					mCurrentPage = mPageListener.getSelectedPage();
				}
				mLastTouchY = y;
				result = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (mPageListener == null || mCurrentPage != 2)
					break;
				int delta = y - mLastTouchY;
				if (delta >= 0) {
					// 手指向下滑动
					return mPageListener.isFirstVisible() && super.onTouchEvent(ev);
				} else {
					// 手指向上滑动
					return mPageListener.isFirstVisible() && super.onTouchEvent(ev);
				}
			}
			case MotionEvent.ACTION_UP: {
				// on page 2 with the first item not visible, don't consume
				if (mCurrentPage != 2 || mPageListener.isFirstVisible())
					break;
				result = false;
			}
		}

		return result && super.onTouchEvent(ev);
	}

	public void setPageStateChangeListener(PageStateChangeListener listener) {
		if (listener != null)
			mPageListener = listener;
	}
}
