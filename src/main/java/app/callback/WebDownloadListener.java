/*
 * Turns a download started inside the web view into an ACTION_VIEW intent for its URL, so another
 * app handles it, and then closes the web activity.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;

import app.util2.AppHelper;

import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.tencent.smtt.sdk.DownloadListener;

public class WebDownloadListener implements DownloadListener {
    public final HuabaWebViewActivity activity;

    public WebDownloadListener(HuabaWebViewActivity huabaWebViewActivity) {
        this.activity = huabaWebViewActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // A blank URL is ignored and the page stays open; the user agent, content disposition,
        // MIME type and length are not used.
        if (!AppHelper.isBlank(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
