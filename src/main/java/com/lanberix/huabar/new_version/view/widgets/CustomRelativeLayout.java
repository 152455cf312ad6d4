/*
 * A RelativeLayout that fires its click listener only for a quick tap, where the finger goes down
 * and comes up within 100 ms. setOnClickListener only stores the listener and does not register it
 * with View, so clicks come only from the timing check in onTouchEvent.
 */
package com.lanberix.huabar.new_version.view.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.util.AppLogger;

public class CustomRelativeLayout extends RelativeLayout {

    public OnClickListener mClickListener;
    public long lastTime;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.e("CUSTOMRELATIVELAYOUT", "onTouchEvent");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consumes the down event and asks parents not to intercept, so the up event reaches
            // this view.
            requestDisallowInterceptTouchEvent(true);
            lastTime = System.currentTimeMillis();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long time = System.currentTimeMillis() - lastTime;
            // Lifting 80 ms after the press is a click; lifting after 150 ms passes the event to
            // super.
            if (time < 100 && mClickListener != null) {
                mClickListener.onClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mClickListener = l;
    }
}
