// Stand-in for the Tencent X5 (TBS) WebChromeClient: a platform WebChromeClient that hands progress, title and file
// chooser requests on to the X5-typed methods the app overrides.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Asks the app for one file; the default answers "nothing chosen". */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> filePathCallback,
            FileChooserParams params) {
        String[] types = params == null ? null : params.getAcceptTypes();
        String acceptType = types != null && types.length > 0 ? types[0] : "";
        String capture = params != null && params.isCaptureEnabled() ? "camera" : "";
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        }, acceptType, capture);
        return true;
    }
}
