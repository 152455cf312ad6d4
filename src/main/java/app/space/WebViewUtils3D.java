/*
 * Static helpers for the 3D web pages. Page addresses are looked up by key from UrlManager, and
 * the mini-program id comes from a string resource. Web views are built on the app context.
 * JavaScript functions on the loaded page are called through loadUrl.
 */
package app.space;

import android.view.ViewGroup;

import app.net.request.UrlManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.web.HWebView;
import com.lanberix.huabar.new_version._3d.web.HWebView_3D;

public class WebViewUtils3D {

    public static String getCourseUrl() {
        return UrlManager.getInstance().getUrl("course3D");
    }

    public static boolean isMobileUrl(String fullUrl) {
        // Only the first character is checked, ignoring case, so any URL starting with "m" or "M"
        // counts. A null URL throws a NullPointerException.
        return fullUrl.toLowerCase().startsWith("m");
    }

    public static HWebView_3D createWebView(int defaultHeight) {
        // The view uses the application context, not an activity. It fills the parent's width, and
        // the caller's height goes into the layout params as given.
        final HWebView_3D webView = new HWebView_3D(UiUtils.getAppContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight));
        return webView;
    }

    public static String getShareUrl() {
        return UrlManager.getInstance().getUrl("share3D");
    }

    public static String getWechatMiniProgramId() {
        return UiUtils.getString2(R.string.wechat_miniprogram_id);
    }

    /**
     * Both placeholders are replaced in turn, so jid "12" and eid "7" give
     * "pages/index/index?jid=12&eid=7".
     */
    public static String buildMiniProgramPath(String jid, String eid) {
        return "pages/index/index?jid=JID&eid=EID"
                .replace("JID", jid)
                .replace("EID", eid);
    }

    public static String getPreviewUrl() {
        return UrlManager.getInstance().getUrl("preview3D");
    }

    public static String getFormalUrl() {
        return UrlManager.getInstance().getUrl("formal3D");
    }

    public static boolean hasX5Extension(HWebView webView) {
        // This is null-safe: a missing view or a missing X5 extension both give false.
        return webView != null && webView.getX5WebViewExtension() != null;
    }

    // Tells the page whether the X5 kernel is in use (1) or not (0)
    public static void notifyX5LoadOk(final HWebView webView) {
        if (webView == null) return;
        // If the X5 extension is present, this loads "javascript:x5loadok(1)".
        webView.loadUrl("javascript:x5loadok(" + (hasX5Extension(webView) ? 1 : 0) + ")");
    }

    public static void loseGlContext(final HWebView webView) {
        // A null view is silently ignored. Otherwise the page's loseglcontext function is called.
        if (webView == null) return;
        webView.loadUrl("javascript:loseglcontext()");
    }
}
