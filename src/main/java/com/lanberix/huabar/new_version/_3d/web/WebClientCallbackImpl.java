/*
 * Recognizes command URLs sent by the page and forwards each one to a method of the
 * OverrideLoadingDispatcher. It returns true so the web view does not navigate. Commands are
 * matched as substrings anywhere in the URL and checked in a fixed order, and the first match
 * wins. Only the jid command is matched without regard to case. URLs that match nothing return
 * false, so HWebClient carries on with them.
 */
package com.lanberix.huabar.new_version._3d.web;

import com.lanberix.huabar.new_version._3d.web.interfaces.OverrideLoadingDispatcher;
import com.lanberix.huabar.new_version._3d.web.interfaces.WebClientCallback;
import com.tencent.smtt.sdk.WebView;

public class WebClientCallbackImpl implements WebClientCallback {
    /**
     * These public prefixes are followed by a payload, which the dispatcher reads after the
     * prefix. The private constants below are complete commands that carry no data.
     */
    public static final String GET_NAV_HEIGHT = "getnavheight://";
    public static final String PARSE_DATA = "parsedata://";
    public static final String CLOSE_WEBVIEW = "closewebview://";
    public static final String BIND_ACCOUNT = "bindaccount://";
    public static final String TRY_PLAY = "tryplay://";

    private final String GET_JID = "getJid://getJid";
    private final String GET_USER_COINS = "wallet://wallet";
    private final String ADD_HB = "addhb://addhb";
    private final String GO_BACK = "goback://goback";

    private OverrideLoadingDispatcher mDispatcher;

    public WebClientCallbackImpl(OverrideLoadingDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // After release() the dispatcher is null, so no URL is intercepted any more.
        if (mDispatcher == null) return false;

        String lowerCase = url.toLowerCase();

        if (lowerCase.contains(GET_JID.toLowerCase())) {
            mDispatcher.getUserJid(view);
            return true;
        }
        if(url.contains(GO_BACK)){
            mDispatcher.goBack(view);
            return true;
        }
        // The checks run in this order, so a URL containing two command strings goes to whichever
        // is checked first.
        if (url.contains(GET_NAV_HEIGHT)) {
            mDispatcher.getNavHeight(url);
            return true;
        }
        if (url.contains(GET_USER_COINS)) {
            mDispatcher.getUserWallet(view);
            return true;
        }
        if (url.contains(TRY_PLAY)) {
            mDispatcher.tryPlay(url);
            return true;
        }
        if (url.contains(ADD_HB)) {
            mDispatcher.addHb(view);
            return true;
        }
        if (url.contains(PARSE_DATA)) {
            mDispatcher.parseData(url);
            return true;
        }
        if (url.contains(CLOSE_WEBVIEW)) {
            mDispatcher.close(url);
            return true;
        }
        if (url.contains(BIND_ACCOUNT)) {
            mDispatcher.bindAccount();
            return true;
        }

        return false;
    }

    @Override
    public void release() {
        if (mDispatcher != null) {
            mDispatcher.release();
        }
        // Clearing the reference makes later URL checks return false and turns a second release
        // into a no-op.
        mDispatcher = null;
    }
}
