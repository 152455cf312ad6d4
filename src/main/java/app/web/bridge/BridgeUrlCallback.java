/*
 * Intercepts WebView navigations that use custom schemes and routes each one to a method of the
 * OverrideLoadingDispatcher. It returns true when handled, so the page itself does not navigate.
 * Prefixes are tested in a fixed order and only the first match runs; only the getJid scheme is
 * compared case-insensitively. After release(), or with no dispatcher, every URL is left to the
 * caller.
 */
package app.web.bridge;

import app.util.AppLogger;

import com.lanberix.huabar.new_version._3d.web.interfaces.OverrideLoadingDispatcher;
import com.lanberix.huabar.new_version._3d.web.interfaces.WebClientCallback;
import com.tencent.smtt.sdk.WebView;

public class BridgeUrlCallback implements WebClientCallback {
    public final String jidUrl = "getJid://getJid";
    public final String gobackUrl = "goback://goback";
    public final String walletUrl = "wallet://wallet";
    public final String addHbUrl = "addhb://addhb";
    public OverrideLoadingDispatcher dispatcher;
    public boolean released = false;

    public BridgeUrlCallback(OverrideLoadingDispatcher d) {
        dispatcher = d;
    }

    /**
     * Passes the release on to the dispatcher and drops it, so later URLs fall through with false.
     */
    @Override
    public void release() {
        released = true;
        if (dispatcher != null) {
            dispatcher.release();
        }
        dispatcher = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String url) {
        if (dispatcher == null || released) {
            return false;
        }
        AppLogger.logError("GET_NAV_HEIGHT", "WebView url: " + url);
        if (url.toLowerCase().startsWith(jidUrl.toLowerCase())) {
            dispatcher.getUserJid(wv);
        } else if (url.startsWith(gobackUrl)) {
            dispatcher.goBack(wv);
        } else if (url.startsWith("getnavheight://")) {
            dispatcher.getNavHeight(url);
        } else if (url.startsWith(walletUrl)) {
            dispatcher.getUserWallet(wv);
        } else if (url.startsWith("tryplay://")) {
            dispatcher.tryPlay(url);
        } else if (url.startsWith(addHbUrl)) {
            dispatcher.addHb(wv);
        } else if (url.startsWith("parsedata://")) {
            dispatcher.parseData(url);
        } else if (url.startsWith("closewebview://")) {
            dispatcher.close(url);
        } else if (url.startsWith("bindaccount://")) {
            dispatcher.bindAccount();
        } else if (url.startsWith("webglnosupport://")) {
            dispatcher.webglUnsupported();
        } else if (url.startsWith("qqpaymodel://")) {
            dispatcher.qpayBuyModel(url);
        } else if (url.startsWith("qqpaycourse://")) {
            dispatcher.qpayBuyCourse(url);
        } else if (url.startsWith("h5getnative://")) {
            dispatcher.getAppVersionCode(wv);
        } else if (url.startsWith("h5native://")) {
            dispatcher.openAppPage(wv, url);
        } else if (url.startsWith("seeprocess://")) {
            dispatcher.playNote(url);
        } else if (url.startsWith("seegradehistory://")) {
            dispatcher.openMarkHistory();
        } else if (url.startsWith("passexam://")) {
            dispatcher.h5ExamPass();
        } else {
            // False lets the surrounding WebViewClient treat the URL as an ordinary link.
            return false;
        }
        return true;
    }
}
