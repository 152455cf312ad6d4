// Stand-in for the Tencent X5 (TBS) WebView extension; the stand-in WebView has none (getX5WebViewExtension returns null).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void setScrollBarFadingEnabled(boolean enabled);
}
