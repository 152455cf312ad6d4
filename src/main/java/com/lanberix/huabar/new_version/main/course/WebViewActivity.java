/*
 * Shows a web page in its own screen. It creates an HWebView in code, puts it in the layout's
 * container and gives it a bridge client whose callback wraps a nested dispatcher, then loads the
 * page named by the "url" extra. onCreate runs initView before initData because loading needs the
 * view to exist. On destroy it detaches and destroys the view, releases the client and clears the
 * dispatcher's activity pointer, so any later dispatcher call such as goBack does nothing.
 */
package com.lanberix.huabar.new_version.main.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.StatusBarUtil;
import app.web.bridge.BridgeUrlCallback;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.JsBridgeDispatcher;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.web.HWebView;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

public class WebViewActivity extends SubBaseActivity {

    /**
     * Set once in initView through getDispatcher, so a subclass can override getDispatcher to
     * install its own dispatcher subclass.
     */
    public WebViewDispatcher<? extends WebViewActivity> mDispatcher;
    public BridgeWebViewClient mWebClient;
    /**
     * A weak reference does not keep the view alive by itself; the container holds the strong
     * reference while the view is attached.
     */
    public WeakReference<HWebView> mWebViewRefer;

    /**
     * Builds a fresh dispatcher on each call; initView calls it only once and keeps the result.
     */
    public WebViewDispatcher getDispatcher() {
        return new WebViewDispatcher<WebViewActivity>(this);
    }

    public HWebView getWebView() {
        // Null before initView runs and after onActivityDestroy sets the field to null, so callers
        // must check the result.
        return mWebViewRefer != null ? mWebViewRefer.get() : null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        // initData reads the web view, so this order is required; swapping the two calls would
        // leave the page unloaded.
        initView();
        initData();
    }

    public void initData() {

        Intent data = getIntent();
        // If the extra is missing or blank, the view stays empty.
        final String url = data.getStringExtra("url");
        WebView tencentWebView = getWebView();
        if (tencentWebView != null && !AppHelper.isBlank(url)) {
            tencentWebView.loadUrl(url);
        }
    }

    @Override
    public void initView() {

        // Built with the application context, so the view does not reach the activity through its
        // context.
        HWebView webView = new HWebView(getApplicationContext());
        mWebViewRefer = new WeakReference<>(webView);

        RelativeLayout containerView = findView(R.id.root_webview_page);
        containerView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mDispatcher = getDispatcher();
        // The client reaches the dispatcher only through this callback, which links web view
        // events to the dispatcher's handlers.
        mWebClient = new BridgeWebViewClient(new BridgeUrlCallback(mDispatcher));
        mWebClient.setActivity(this);
        webView.setWebViewClient(mWebClient);

        // When not full screen, the top padding equal to the status bar height keeps the page from
        // being drawn under the status bar.
        if (!isFullScreen()) {
            containerView.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResume() {
        HWebView webView = getWebView();
        if (webView != null) {
            webView.onActivityResume();
        }
    }

    @Override
    public void onActivityDestroy() {

        HWebView webView = getWebView();
        if (webView != null) {
            // The parent is the container, so removing all of its views detaches the web view
            // before it is destroyed.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeAllViews();
            }

            webView.setWebViewClient(null);
            webView.onDestroy();
        }

        RelativeLayout containerView = findView(R.id.root_webview_page);
        containerView.removeAllViews();
        if (mWebClient != null) {
            mWebClient.release();
        }
        // From here on getWebView returns null, so a later onActivityResume does nothing.
        mWebViewRefer.clear();
        mWebViewRefer = null;
        mWebClient = null;

        if (mDispatcher != null) {
            // After this, isReleased is true and goBack returns without touching the activity.
            mDispatcher.release2();
        }
    }

    @Override
    public boolean isChangeSkin() {
        return false;
    }

    @Override
    public void onActivityStart() {
        
    }

    @Override
    public void onActivityRestart() {
        
    }

    @Override
    public void onActivityPause() {
        
    }

    @Override
    public void onActivityStop() {
        
    }

    /**
     * The bridge dispatcher for this screen keeps a typed reference to its activity so page calls
     * can act on it until release2 clears the reference.
     */
    protected static class WebViewDispatcher<T extends WebViewActivity> extends JsBridgeDispatcher {

        public T activity;

        public WebViewDispatcher(T a) {
            this.activity = a;
        }

        // Drops the activity reference so the page can be released
        public void release2() {
            activity = null;
        }

        public boolean isReleased() {
            return activity == null;
        }

        @Override
        public void goBack(WebView webView) {

            // Guards against calls that arrive after the activity has been destroyed.
            if (isReleased()) return;

            activity.onBackPressed();
        }

        @Override
        public void getUserJid(WebView webView) {
            super.getUserJid(webView);
        }
    }
}
