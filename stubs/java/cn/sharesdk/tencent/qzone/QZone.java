// Stand-in for the ShareSDK (MobTech) QZone platform (see cn.sharesdk.framework.Platform: not available here).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
