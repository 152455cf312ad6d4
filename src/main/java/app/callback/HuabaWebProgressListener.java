/*
 * Chrome client for HuabaWebViewActivity that shows page-load progress on the activity's seek bar
 * and hides the bar once progress reaches 100.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.tencent.smtt.sdk.WebView;

public class HuabaWebProgressListener extends HuabaWebViewActivity.ImageChooserChromeClient {

    public final HuabaWebViewActivity activity;

    public HuabaWebProgressListener(final HuabaWebViewActivity activity) {
        // ImageChooserChromeClient is an inner class, so it is constructed with the activity as
        // its outer instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (i == 100) {
            activity.web_seekbar.setProgress(i);
            activity.web_seekbar.setVisibility(View.GONE);
        } else {
            activity.web_seekbar.setProgress(i);
        }
    }
}
