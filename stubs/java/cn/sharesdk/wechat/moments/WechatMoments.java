// Stand-in for the ShareSDK (MobTech) WechatMoments platform (see cn.sharesdk.framework.Platform: not available here).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
