/*
 * HWebView subclass that ignores blank URLs in loadUrl and reloads the current page each time the
 * view is attached to a window.
 */
package com.lanberix.huabar.new_version._3d.web;

import android.content.Context;
import android.util.AttributeSet;

import app.util2.AppHelper;

/**
 * FileName：HWebView_3D.java
 */

public class HWebView_3D extends HWebView {

    public HWebView_3D(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HWebView_3D(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HWebView_3D(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        if (AppHelper.isBlank(url)) return;
        super.loadUrl(url);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so moving the view to another parent also reloads the page.
        reload();
    }
}
