/*
 * Adapts a GestureDetector to a callback: only single-tap-up events are forwarded, after a log
 * line, and the callback decides whether the tap counts as consumed.
 */
package com.lanberix.openglnew.view.referimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.util.AppLogger;

public class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
    interface OnSingleTapUpCallback {
        boolean onTapOnImageContent(MotionEvent event);
    }
    public OnSingleTapUpCallback tapCallback;

    public GestureTapListener(OnSingleTapUpCallback callback) {
        tapCallback = callback;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        AppLogger.log("GestureTapListener" , "onSingleTapUp");
        // Without a callback the tap is reported unconsumed.
        return tapCallback != null ? tapCallback.onTapOnImageContent(event) : false;
    }
}
