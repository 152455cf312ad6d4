/*
 * Callback deciding whether an X5 WebView URL load is overridden, plus a release step.
 */
package com.lanberix.huabar.new_version._3d.web.interfaces;

import com.tencent.smtt.sdk.WebView;

/**
 * FileName：WebClientCallback.java
 */

public interface WebClientCallback {
    boolean shouldOverrideUrlLoading(WebView webView, String url);
    void release();
}
