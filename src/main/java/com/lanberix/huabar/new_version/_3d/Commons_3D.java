/*
 * Static helpers for the 3D pages: they look up the share, preview and formal page URLs by key
 * from UrlManager, build a mini-program path for a jid/eid pair, classify resource types, and
 * create X5 web views and pass state to them. The two notify methods send state into the loaded
 * page by loading javascript: URLs on the given view. Both return quietly when the view is null.
 */
package com.lanberix.huabar.new_version._3d;

import android.view.ViewGroup;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.UrlManager;
import com.lanberix.huabar.new_version._3d.web.HWebView;
import com.lanberix.huabar.new_version._3d.web.HWebView_3D;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.tencent.smtt.sdk.QbSdk;

public class Commons_3D {

  public static final String JID_PLACE_HOLDER = "JID";

  public static final String EID_PLACE_HOLDER = "EID";

  public static String getShareUrl() {
    return UrlManager.get().getUrl("share3D");
  }

  public static String getPreviewUrl() {
    return UrlManager.get().getUrl("preview3D");
  }

  public static String getFormalUrl() {
    return UrlManager.get().getUrl("formal3D");
  }

  public static String getMiniProgramId() {
    return UiUtil.getString(R.string.wechat_miniprogram_id);
  }

  public static String getMiniProgramUrl(String jid, String eid) {
    // Only the uppercase placeholders match, so the lowercase query keys stay as they are; for
    // example, jid "a1" and eid "b2" give "pages/index/index?jid=a1&eid=b2". Because JID is
    // replaced first, an "EID" inside the jid value would also be replaced.
    return "pages/index/index?jid=JID&eid=EID".replace(JID_PLACE_HOLDER, jid)
      .replace(EID_PLACE_HOLDER, eid);
  }

  public static boolean isModel(String resType) {
    // The check ignores case, so "Model" and "mesh" both count as models and "image" does not. A
    // null type throws.
    return resType.toLowerCase().startsWith("m");
  }

  public static HWebView_3D createWebView(int height) {
    HWebView_3D webView = new HWebView_3D(UiUtil.getContext());
    QbSdk.unForceSysWebView();
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      height);
    webView.setLayoutParams(lp);
    return webView;
  }

  public static void initX5() {
    QbSdk.initX5Environment(UiUtil.getContext(),null);
  }

  public static boolean isX5InitSucceed() {
    return QbSdk.isTbsCoreInited();
  }

  public static void notifyX5State(HWebView webView) {
    if (null == webView) {
      return;
    }
    // The page receives x5loadok(1) when the TBS core reports itself initialised and x5loadok(0)
    // when it does not.
    webView.loadUrl("javascript:x5loadok(" + (isX5InitSucceed() ? 1 : 0) + ")");
  }

  public static void notifyGLDestroy(HWebView webView) {
    if (null == webView) {
      return;
    }
    webView.loadUrl("javascript:loseglcontext()");
  }


}
