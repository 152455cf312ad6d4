/*
 * Provides default handling for the command URLs that WebClientCallbackImpl recognizes. Queries
 * are answered by calling a JavaScript function in the page with values read from shared
 * preferences and PGUtil. URLs that carry a payload have their scheme prefix cut off, and the rest
 * is passed to the hooks onNavHeight, onDataParsed and onCloseData, which do nothing here.
 * Subclasses override those hooks, and the empty tryPlay, bindAccount and goBack, to act on the
 * data.
 */
package com.lanberix.huabar.new_version._3d.web;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.new_version._3d.web.interfaces.OverrideLoadingDispatcher;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.model._3d.WebSpaceExtras;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class OverrideLoadingDispatcherDefault implements OverrideLoadingDispatcher {
    @Override
    public void tryPlay(String url) {

    }

    @Override
    public void getUserJid(WebView view) {
        // Edit mode is sent as 1 when CommonUtil.isAccountTypeLook() is false, and as 0 otherwise.
        boolean isEditMode = !CommonUtil.isAccountTypeLook();
        int myInvitationCode = SpUtil.getInt("my_invitation_code", 0);

        String myCodeStr = String.valueOf(myInvitationCode);
        String userString = PGUtil.getJid();
        // This calls the page's getUserJid function with three single-quoted string arguments. A
        // stored invitation code that is absent is sent as "0".
        view.loadUrl("javascript:getUserJid(\'" + userString + "','" + myCodeStr + "','" + (isEditMode ? 1 : 0) + "')");
    }

    @Override
    public void getNavHeight(String url) {
        int dp2px = UiUtil.dp2px(44);
        String substring = url.substring("getnavheight://".length(), url.length());
        // The suffix is parsed with the 44dp pixel value passed as CommonUtil.parseInt's second
        // argument.
        int viewHeight = CommonUtil.parseInt(substring, dp2px);
        onNavHeight(viewHeight);
    }

    @Override
    public void getUserWallet(WebView view) {
        int coins = SpUtil.getInt("my_coins", 0);
        // Coins are inserted unquoted, so the page's getUserWallet receives a number, and 0 when
        // nothing is stored.
        view.loadUrl("javascript:getUserWallet(" + coins  + ")");
    }

    @Override
    public void addHb(WebView view) {
        try{
            // Any exception while opening the account screen is swallowed, and the page stays as
            // it is.
            MyAccountActivity.open(view.getContext());
        }catch (Exception someEx){}
    }

    @Override
    public void parseData(String url) {
        WebSpaceExtras extras;
        try {
            // Decoding runs before the prefix is cut, so percent escapes in the JSON payload are
            // restored (for example, "%22" becomes a quote). URLDecoder also turns '+' into a
            // space.
            String decode = decode(url);
            String perfectLink = decode.substring("parsedata://".length(), decode.length());
            extras = JSON.parseObject(perfectLink, WebSpaceExtras.class);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return;
        }
        onDataParsed(extras);
    }

    @Override
    public void close(String url) {
        String dataString = null;
        try {
            // Unlike parseData, this payload is not URL-decoded. If the URL is shorter than the
            // prefix, onCloseData receives null.
            dataString = url.substring("closewebview://".length(), url.length());
        } catch (Exception ex) {}
        onCloseData(dataString);
    }

    @Override
    public void bindAccount() {

    }

    @Override
    public void goBack(WebView view) {

    }

    public void onNavHeight(int navHeight) {

    }

    public void onDataParsed(WebSpaceExtras extras) {

    }

    protected void onCloseData(String data) {

    }

    /**
     * The raw URL is returned only if the platform reports UTF-8 as unsupported.
     */
    protected String decode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    /** Holds nothing to free. */
    @Override
    public void release() {
    }
}
