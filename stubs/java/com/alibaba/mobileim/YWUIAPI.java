// Stand-in for the Alibaba OpenIM (mobileim) SDK: the UI part of the IM kit.
package com.alibaba.mobileim;

public class YWUIAPI {

    private boolean enableNotification;

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public boolean isEnableNotification() {
        return enableNotification;
    }
}
