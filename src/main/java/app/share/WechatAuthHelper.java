/*
 * Starts WeChat authorization through ShareSDK, reporting results to the given listener;
 * getInstance builds a new helper on every call.
 */
package app.share;

import app.util.UiUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;

public class WechatAuthHelper {

    public static WechatAuthHelper getInstance() {
        return new WechatAuthHelper();
    }

    public void authorize(PlatformActionListener listener) {
        authorizePlatform(Wechat.NAME, listener, true);
    }

    public final void authorizePlatform(String name, PlatformActionListener listener, boolean ssoSwitch) {
        // The SDK is initialised with the app context before the platform lookup, the listener and
        // SSO switch are set before showUser starts the request, and removeAccount(true) runs
        // last.
        MobSDK.init(UiUtils.getAppContext());
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(listener);
        platform.SSOSetting(ssoSwitch);
        platform.showUser(null);
        platform.removeAccount(true);
    }

}
