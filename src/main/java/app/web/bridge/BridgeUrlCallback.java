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
        if (url.toLowerCase().contains(jidUrl.toLowerCase())) {
            dispatcher.getUserJid(wv);
        } else if (url.contains(gobackUrl)) {
            dispatcher.goBack(wv);
        } else if (url.contains("getnavheight://")) {
            dispatcher.getNavHeight(url);
        } else if (url.contains(walletUrl)) {
            dispatcher.getUserWallet(wv);
        } else if (url.contains("tryplay://")) {
            dispatcher.tryPlay(url);
        } else if (url.contains(addHbUrl)) {
            dispatcher.addHb(wv);
        } else if (url.contains("parsedata://")) {
            dispatcher.parseData(url);
        } else if (url.contains("closewebview://")) {
            dispatcher.close(url);
        } else if (url.contains("bindaccount://")) {
            dispatcher.bindAccount();
        } else if (url.contains("webglnosupport://")) {
            dispatcher.webglUnsupported();
        } else if (url.contains("qqpaymodel://")) {
            dispatcher.qpayBuyModel(url);
        } else if (url.contains("qqpaycourse://")) {
            dispatcher.qpayBuyCourse(url);
        } else if (url.contains("h5getnative://")) {
            dispatcher.getAppVersionCode(wv);
        } else if (url.contains("h5native://")) {
            dispatcher.openAppPage(wv, url);
        } else if (url.contains("seeprocess://")) {
            dispatcher.playNote(url);
        } else if (url.contains("seegradehistory://")) {
            dispatcher.openMarkHistory();
        } else if (url.contains("passexam://")) {
            dispatcher.h5ExamPass();
        } else {
            return false;
        }
        return true;
    }
}
