// Stand-in for the Tencent X5 (TBS) WebView: the platform android.webkit.WebView, with the X5 signatures the app uses
// (X5 settings, clients and download listener); there is no X5 core, so there is no X5 extension.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {

    private WebSettings mSettings;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(super.getSettings());
        }
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }

    /** The view that shows the page (this view itself: there is no separate X5 view). */
    public View getView() {
        return this;
    }

    /** No X5 core is loaded, so there is no extension. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
