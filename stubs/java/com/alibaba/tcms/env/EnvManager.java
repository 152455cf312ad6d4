// Stand-in for the Alibaba OpenIM TCMS push channel's environment manager: always the online environment.
package com.alibaba.tcms.env;

import android.content.Context;

public class EnvManager {

    private static final EnvManager sInstance = new EnvManager();

    public static EnvManager getInstance() {
        return sInstance;
    }

    public TcmsEnvType getCurrentEnvType(Context context) {
        return TcmsEnvType.ONLINE;
    }
}
