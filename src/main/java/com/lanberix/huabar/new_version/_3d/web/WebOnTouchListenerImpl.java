/*
 * Stops parent views from intercepting touches on the attached view, so its gestures reach it.
 */
package com.lanberix.huabar.new_version._3d.web;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class WebOnTouchListenerImpl implements View.OnTouchListener {
    private WebView mWebSpace;

    public WebOnTouchListenerImpl(WebView webSpace) {
    }

    public WebOnTouchListenerImpl() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);//禁止父ViewGroup拦截事件
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
