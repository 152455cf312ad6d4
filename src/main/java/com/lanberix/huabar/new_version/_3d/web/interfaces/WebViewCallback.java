/*
 * A single callback that receives an HWebView when it is attached to a window.
 */
package com.lanberix.huabar.new_version._3d.web.interfaces;

import com.lanberix.huabar.new_version._3d.web.HWebView;

/**
 * description：web回调接口
 */

public interface WebViewCallback {

    void onWebAttachedToWindow(HWebView webView);
}
