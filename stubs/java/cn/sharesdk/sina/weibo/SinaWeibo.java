// Stand-in for the ShareSDK (MobTech) SinaWeibo platform (see cn.sharesdk.framework.Platform: not available here).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
