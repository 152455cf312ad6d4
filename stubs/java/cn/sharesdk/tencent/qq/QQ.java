// Stand-in for the ShareSDK (MobTech) QQ platform (see cn.sharesdk.framework.Platform: not available here).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
