/*
 * Default OverrideLoadingDispatcher. It cuts each custom-scheme prefix off the URL by its fixed
 * length and passes the rest to an overridable handle hook; most hooks are empty here. Requests
 * for data are answered by calling a JavaScript function in the page through
 * loadUrl("javascript:...").
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.new_version._3d.web.interfaces.OverrideLoadingDispatcher;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.model._3d.WebSpaceExtras;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JsBridgeDispatcher implements OverrideLoadingDispatcher {
    @Override
    public void goBack(WebView webView) {

    }

    public void handleExtras(WebSpaceExtras extra) {

    }

    public void handleClose(String url) {

    }

    public void setNavHeight(int navHeight) {

    }

    public void handleBuyModel(String url) {

    }

    public void handleBuyCourse(String url) {

    }

    @Override
    public void release() {

    }

    @Override
    public void parseData(String url) {
        String input = decodeUrl(url);
        WebSpaceExtras extras = JSON.parseObject(input.substring(12, input.length()), WebSpaceExtras.class);
        handleExtras(extras);
    }

    /**
     * Returns the input unchanged if decoding throws; "UTF-8" is always available on Java.
     */
    public String decodeUrl(String input) {
        try {
            input = URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return input;
    }

    @Override
    public void close(String url) {
        String from = null;
        try {
            from = url.substring(15);
        } catch (Exception e) {
        }
        handleClose(from);
    }

    @Override
    public void getNavHeight(String url) {
        int[] defaultVals = {UiUtils.dpToPx(44)};
        int navHeight = AppUtils.parseIntOrDefault(url.substring(15, url.length()), defaultVals);
        setNavHeight(navHeight);
    }

    @Override
    public void tryPlay(String data) {
    }

    @Override
    public void qpayBuyModel(String url) {
        handleBuyModel(url.substring(13));
    }

    @Override
    public void qpayBuyCourse(String url) {
        handleBuyCourse(url.substring(14));
    }

    @Override
    public void bindAccount() {
    }

    @Override
    public void openAppPage(WebView wv, String url) {
        Context context = wv.getContext();
        if (context instanceof Activity) {
            String action = url.substring(11);
            if ("buymember".equalsIgnoreCase(action)) {
                HIntent.create(context, MemberCenterActivity.class).start();
            }
        }
    }

    @Override
    public void addHb(final WebView wv) {
        try {
            Context context = wv.getContext();
            MyAccountActivity.open(context);
        } catch (Exception e) {
        }
    }

    @Override
    public void getUserWallet(WebView wv) {
        // Reads the stored coin count, 0 if unset, and passes it to the page's getUserWallet
        // function.
        int walletNum = SettingsPrefs.getIntPref("my_coins", 0);
        wv.loadUrl("javascript:getUserWallet(" + walletNum + ")");

    }

    @Override
    public void getUserJid(WebView webView) {
        // The value is 1 when logged in and 0 otherwise; it is sent with the user directory and
        // invitation code as three quoted strings.
        int tourist = AppUtils.isLoggedIn() ? 1 : 0;
        String invitation = String.valueOf(SettingsPrefs.getIntPref("my_invitation_code", 0));
        webView.loadUrl("javascript:getUserJid('" + AppHelper.getUserDirectory() + "','" + invitation + "','" + tourist + "')");
    }

    @Override
    public void getAppVersionCode(WebView webView) {
        webView.loadUrl("javascript:setversion(" + AppUtils.getVersionCode() + ")");
    }

    @Override
    public void playNote(String url) {
        handlePlayNote(url.substring(13));
    }

    public void handlePlayNote(String url) {

    }

    @Override
    public void openMarkHistory() {

    }

    @Override
    public void h5ExamPass() {
        // Stores a passed exam result.
        AppUtils.saveExamResult(true);
    }

    @Override
    public void webglUnsupported() {

    }
}
