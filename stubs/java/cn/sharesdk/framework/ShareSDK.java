// Stand-in for the ShareSDK (MobTech) entry point: hands out one Platform stand-in per platform name and keeps the dev info.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();
    private static final HashMap<String, HashMap<String, Object>> sDevInfo = new HashMap<String, HashMap<String, Object>>();

    /**
     * Does nothing in this stub, unlike ShareSDK, whose initSDK sets up the SDK before any
     * platform is used.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        sDevInfo.put(name, devInfo);
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = sPlatforms.get(name);
        if (p == null) {
            if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (QZone.NAME.equals(name)) {
                p = new QZone();
            } else if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments();
            } else {
                return null;
            }
            sPlatforms.put(name, p);
        }
        return p;
    }
}
