// Stand-in for the Alibaba OpenIM environment types.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE, PRE, TEST
}
