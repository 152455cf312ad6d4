/*
 * Tencent X5 web view that turns on JavaScript, file access, DOM storage, wide viewport and pinch
 * zoom when it is built. It keeps any BridgeWebViewClient it is given, so onDestroy can release
 * that client before destroying the view. setDownloadListener registers the view itself and stores
 * the caller's listener. onDownloadStart then opens the URL with an external VIEW intent before
 * passing the call on. Several methods call named JavaScript functions on the loaded page by
 * loading javascript: URLs.
 */
package com.lanberix.huabar.new_version._3d.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import app.util2.AppHelper;
import app.web.bridge.BridgeWebViewClient;

import com.lanberix.huabar.view.ScrollListenerTBSWebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * FileName：HWebView.java
 */

public class HWebView extends ScrollListenerTBSWebView implements DownloadListener {
    public DownloadListener mOutDownloadListener;
    public BridgeWebViewClient mWebClient;

    public HWebView(Context context) {
        this(context, null);
    }

    public HWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);// 去掉缩放按钮
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed-content mode exists only from API 21, so older versions skip it; compatibility
        // mode lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Scrollbar fading is turned off only when an X5 extension object is present.
        if (null != getX5WebViewExtension()) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        // Only a BridgeWebViewClient is kept for release in onDestroy; any other client is still
        // installed but is not released here.
        if (webViewClient instanceof BridgeWebViewClient) {
            mWebClient = (BridgeWebViewClient) webViewClient;
        }
        super.setWebViewClient(webViewClient);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A blank URL skips the intent, but the outer listener below is still called.
        if (!AppHelper.isBlank(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws when no app can handle the URI; the exception is printed and
            // the forwarding below still runs.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mOutDownloadListener != null)
            mOutDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    @Override
    public void setDownloadListener(DownloadListener dl) {
        // Registers this view in place of dl, so every download goes through onDownloadStart here
        // first; a null dl is simply never called.
        super.setDownloadListener(this);
        mOutDownloadListener = dl;
    }

    public void onBackPressed() {
        // Hands back navigation to the page's goBackAction function; nothing is read back here.
        loadUrl("javascript:goBackAction()");
    }

    public void onActivityResume() {
        loadUrl("javascript:onResumeActive()");
    }

    public void onDestroy() {
        if (mWebClient != null) {
            mWebClient.release();
        }
        // Cleared so that a second onDestroy does not release the same client again.
        mWebClient = null;
        destroy();
    }

    public void closeAudio() {
        loadUrl("javascript:muteall()");
    }

    public void qqPayResult(String status) {
        // escape so the value stays inside the JS string literal
        String escaped = status == null ? null : status.replace("\\", "\\\\").replace("'", "\\'");
        // A null status stays null and is concatenated as text, so the page receives
        // qqpaid('null').
        loadUrl("javascript:qqpaid('" + escaped + "')");
    }
}
