/*
 * Extends the TBS WebView so that each scroll change is sorted into one of three cases: bottom
 * reached, top reached, or somewhere in between. The case is passed to the single listener set
 * through setOnScrollChangeListener. On every onScrollChanged it recomputes the scaled content
 * height and the view height, then compares them with the current vertical scroll offset. Exactly
 * one callback fires per scroll event, and none fires while no listener is set.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 监听webview是否滚动到底部
 */
public class ScrollListenerTBSWebView extends WebView {
    public OnScrollChangeListener listener;

    public ScrollListenerTBSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollListenerTBSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerTBSWebView(Context context) {
        super(context);
    }
    /**
     * These two values are refreshed on every scroll event and hold the figures from the most
     * recent check.
     */
    public float webcontentHeight;
    public int viewHeight;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The content height is multiplied by the current scale so it is in the same units as the
        // view height and scroll offset.
        webcontentHeight = getContentHeight() * getScale();
        viewHeight = getView().getHeight();
        int scrollY = getView().getScrollY();
        // The 5-pixel tolerance absorbs rounding from the float scale. For example, content
        // 2000.0, view 800 and scrollY 1197 give |2000 - 1997| = 3, so onPageEnd fires. The bottom
        // test runs first, so a page no taller than the view reports end rather than top at
        // scrollY 0.
        if (Math.abs(webcontentHeight - (viewHeight + scrollY)) < 5) {
            if (null != listener) {
                listener.onPageEnd(l, t, oldl, oldt);
            }
        }else if(scrollY == 0){
            if (null != listener) {
                listener.onPageTop(l, t, oldl, oldt);
            }
        } else {
            if (null != listener) {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangeListener {
        public void onPageEnd(int l, int t, int oldl, int oldt);
        public void onPageTop(int l, int t, int oldl, int oldt);
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
