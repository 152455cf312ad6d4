// Stand-in for the ShareSDK (MobTech) Wechat platform (see cn.sharesdk.framework.Platform: not available here).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
