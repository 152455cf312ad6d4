/*
 * Starts a third-party login on QQ, SinaWeibo or Wechat through ShareSDK. Each public method
 * passes its platform name to send, which initializes MobSDK, attaches the caller's listener with
 * SSO turned on and asks for the user's info, so the caller sees the outcome through that
 * listener.
 */
package com.lanberix.huabar.new_version.security;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanberix.huabar.new_version.utils.UiUtil;
import com.mob.MobSDK;

public class Authentication {
    /**
     * Returns a fresh instance on each call; it holds no state.
     */
    public static Authentication get(){
        return new Authentication();
    }
    private Authentication(){}

    public void qq(PlatformActionListener listener){
        send(QQ.NAME,listener,true);
    }

    public void weibo(PlatformActionListener listener){
        send(SinaWeibo.NAME,listener,true);
    }

    public void weixin(PlatformActionListener listener){
        send(Wechat.NAME,listener,true);
    }

    private void send(String platformName, PlatformActionListener listener, boolean sso){
        MobSDK.init(UiUtil.getContext());
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.SSOSetting(sso);
        platform.showUser(null);
        platform.removeAccount(true);
    }
}
