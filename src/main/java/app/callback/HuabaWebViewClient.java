/*
 * Handles page events for the activity's WebView. After each load it sets the activity's top title
 * from the page title, or retries a scheme-less address over https when the not-found title
 * appears. Link loads are routed: two custom schemes are handled in-app, URLs the activity flags
 * open through an ACTION_VIEW intent, and the rest load in this view. It reads and writes the
 * activity's orignalUrl and mUrl fields.
 */
package app.callback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

public class HuabaWebViewClient extends WebViewClient {

    public final HuabaWebViewActivity activity;

    public HuabaWebViewClient(HuabaWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (TextUtils.isEmpty(view.getTitle())) {
            activity.setTopTitle("网页");
        } else if ("找不到网页".equals(view.getTitle())) {
            String secureUrl = "https://" + activity.orignalUrl;
            // Retries only when the original address had no scheme; comparing with mUrl stops a
            // second retry once the https form has already failed.
            if (!activity.orignalUrl.contains("http://") && !activity.orignalUrl.contains("https://")
                    && !secureUrl.equals(activity.mUrl)) {
                activity.mUrl = secureUrl;
                view.loadUrl(activity.mUrl);
            }
        } else {
            activity.setTopTitle(view.getTitle());
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("getjid://getJid")) {
            String userDirectory = AppHelper.getUserDirectory();
            // Calls the page's getJid JavaScript function with the user directory as a quoted
            // string argument.
            activity.webView.loadUrl("javascript:getJid('" + userDirectory + "')");
            return true;
        }
        if (url.contains("goback://goback")) {
            AppLogger.logError("GoBack", "canGoBack: " + activity.webView.canGoBack());
            return true;
        }
        try {
            if (activity.shouldOverride(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // If shouldOverride or starting the activity throws, a toast is shown and returning
            // false lets the WebView load the URL itself.
            UiUtils.showShortToastRes(R.string.please_ensure_app_installed);
            return false;
        }
        view.loadUrl(url);
        return true;
    }

}
