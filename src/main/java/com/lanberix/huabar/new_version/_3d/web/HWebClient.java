/*
 * Routes each page navigation: the callback may claim it first, then URLs whose scheme is not
 * web-based go to an external app through an ACTION_VIEW intent, and all other URLs are reloaded
 * in the same view with a fixed referer header. The activity is supplied separately through
 * setActivity. Without it, external links are reported as handled but nothing opens.
 */
package com.lanberix.huabar.new_version._3d.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.web.interfaces.WebClientCallback;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class HWebClient extends WebViewClient {
    private Activity mActivity;
    private WebClientCallback mCallback;

    public HWebClient(WebClientCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL the callback claims ends here, so its command schemes never reach the intent or
        // reload paths below.
        if (mCallback != null && mCallback.shouldOverrideUrlLoading(view, url)) {
            return true;
        }

        try {
            if (shouldOverride(url)) {
                if (mActivity != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
            // This catches startActivity failing when no installed app handles the scheme.
            // Returning false then leaves the URL to the web view's default handling.
            UiUtil.showToast(R.string.please_ensure_app_installed);
            return false;
        }

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("referer", "http://www.studio.example");
        // Loading manually and returning true replaces the default navigation, so the referer
        // header is attached to every web page load.
        view.loadUrl(url, extraHeaders);

        return true;
    }

    private boolean shouldOverride(String url) {
        return !url.startsWith("http") && !url.startsWith("https");
    }

    public HWebClient setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }
}
