/*
 * Decides how a WebView handles each navigation. It first offers the URL to the WebClientCallback,
 * then hands any URL not starting with "http" to another app through ACTION_VIEW. Otherwise it
 * reloads the URL itself with a referer header. After release() it handles nothing and drops the
 * callback and activity.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.web.interfaces.WebClientCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebViewClient extends WebViewClient {
    public WebClientCallback callback;
    public Activity activity;
    public boolean released = false;

    public BridgeWebViewClient(WebClientCallback callback) {
        this.callback = callback;
    }

    /**
     * Any URL beginning with "http" counts as internal; everything else, e.g. "tel:123", is
     * external.
     */
    public final boolean isExternalUrl(String url) {
        return !url.startsWith("http") && !url.startsWith("https");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (released) {
            return false;
        }
        if (callback != null && callback.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        try {
            if (isExternalUrl(url)) {
                // Without an activity the external URL is still consumed, so nothing opens.
                if (null != activity) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
            UiUtils.showShortToastRes(R.string.please_ensure_app_installed);
            return false;
        }
        // Loads the page manually so the extra referer header is sent, and returns true to consume
        // the original navigation.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("referer", "http://www.studio.example");
        view.loadUrl(url, extraHeaders);
        return true;
    }

    public BridgeWebViewClient setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void release() {
        released = true;
        if (callback != null) {
            callback.release();
        }
        callback = null;
        activity = null;
    }
}
