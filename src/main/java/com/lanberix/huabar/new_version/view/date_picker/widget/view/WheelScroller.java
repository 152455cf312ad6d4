/*
 * Drives wheel motion on a Handler loop. Drags go to the ScrollingListener directly from
 * onTouchEvent, while scroll() and flings run a Scroller whose progress animationHandler reports
 * step by step. A finished MESSAGE_SCROLL pass triggers justify, which calls onJustify and starts
 * a MESSAGE_JUSTIFY pass; when that pass ends, finishScrolling calls onFinished. The Handler is
 * built without a Looper argument, so this object must be created on a thread that has one.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import app.ui.wheel.internal.WheelFlingListener;

/**
 * Scrolls a WheelView: turns drags and flings into distances for its ScrollingListener, then
 * justifies the wheel onto an item.
 */
public class WheelScroller {

    /**
     * Told of each scrolling step of the wheel.
     */
    public interface ScrollingListener {
        void onScroll(int distance);

        void onStarted();

        void onFinished();

        void onJustify();
    }

    /** Duration of a programmatic scroll, in ms. */
    public static final int SCROLLING_DURATION = 400;
    /** A remaining distance below this finishes the scroll. */
    public static final int MIN_DELTA_FOR_SCROLLING = 1;

    public static final int MESSAGE_SCROLL = 0;
    public static final int MESSAGE_JUSTIFY = 1;

    public final ScrollingListener listener;
    public final Context context;
    public final GestureDetector gestureDetector;
    public Scroller scroller;
    public int lastScrollY;
    public float lastTouchedY;
    public boolean isScrollingPerformed;

    public final Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Previous position minus current position, so scroll(100) reports steps summing to
            // -100: currY going 0, 30, 100 reports -30 then -70.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // Near the end the scroller is finished by hand, so the last pixel does not crawl.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Re-posts the same message kind, so a scroll pass always ends in justify and a
                // justify pass in finishScrolling.
                animationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelScroller(Context context, ScrollingListener listener) {
        this.context = context;
        this.listener = listener;
        // Flings are detected by WheelFlingListener, which reaches lastScrollY, the Scroller and
        // the message loop through the static accessors below.
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    // Accessors the fling listener (WheelFlingListener) reaches this scroller through.

    public static int getLastY(WheelScroller wheelScroller) {
        return wheelScroller.lastScrollY;
    }

    public static void setLastY(WheelScroller wheelScroller, int lastY) {
        wheelScroller.lastScrollY = lastY;
    }

    public static Scroller getScroller(WheelScroller wheelScroller) {
        return wheelScroller.scroller;
    }

    public static void setNextMessage(WheelScroller wheelScroller, int message) {
        wheelScroller.setNextMessage(message);
    }

    public void setInterpolator(Interpolator interpolator) {
        // The old Scroller is stopped before it is replaced, since animationHandler reads
        // whichever Scroller the field holds.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scrolls by distance pixels over time ms (SCROLLING_DURATION when time is 0).
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        // lastScrollY restarts at 0 because the new scroll starts at y 0; a time of 0 selects
        // SCROLLING_DURATION, 400ms.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A touch down stops any running animation and drops pending messages, so the
                // wheel follows only the finger.
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is truncated to whole pixels; lastTouchedY moves only after at
                // least one pixel was reported, so slow drags add up until they reach a pixel.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        // When the gesture detector does not consume the ACTION_UP, the wheel is justified here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        // Always true, so the wheel keeps receiving the rest of the gesture.
        return true;
    }

    public final void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    public final void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    public final void justify() {
        listener.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    public final void startScrolling() {
        // The flag makes onStarted fire once per session, however many drag steps or scroll calls
        // arrive, and lets finishScrolling pair it with exactly one onFinished.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    public final void finishScrolling() {
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }
}
