/*
 * App-side actions a dispatcher carries out: binding an account, buying a model or course by id,
 * parsing data, playing a note, trying a course, and opening an app page. Others report heights,
 * exam passes and unsupported WebGL, or return wallet, user id and version code. The rest go back
 * or close. Methods given a WebView have the page at hand, and release frees what the
 * implementation holds.
 */
package com.lanberix.huabar.new_version._3d.web.interfaces;

import com.tencent.smtt.sdk.WebView;

/**
 * FileName：OverrideLoadingDispatcher.java
 */

public interface OverrideLoadingDispatcher {
    void bindAccount();

    void qpayBuyModel(String modelId);

    void qpayBuyCourse(String courseId);

    void parseData(String jsonString);

    void playNote(String jsonString);

    void tryPlay(String courseId);

    void openAppPage(WebView webView, String jsonString);

    void getNavHeight(String height);

    void h5ExamPass();

    void getUserWallet(WebView webView);

    void getUserJid(WebView webView);

    void getAppVersionCode(WebView webView);

    void addHb(WebView webView);

    void goBack(WebView webView);

    void webglUnsupported();

    void openMarkHistory();

    void close(String status);

    void release();
}
