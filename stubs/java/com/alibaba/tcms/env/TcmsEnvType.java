// Stand-in for the Alibaba OpenIM TCMS push channel's environment types.
package com.alibaba.tcms.env;

public enum TcmsEnvType {
    ONLINE, PRE, TEST, DAILY
}
