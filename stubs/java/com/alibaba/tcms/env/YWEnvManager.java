// Stand-in for the Alibaba OpenIM environment manager: always the online environment.
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {

    public static YWEnvType getEnv(Context context) {
        return YWEnvType.ONLINE;
    }
}
