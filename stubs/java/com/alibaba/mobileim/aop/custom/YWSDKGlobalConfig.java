// Stand-in for the Alibaba OpenIM (mobileim) SDK: the SDK-wide switches customiser.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig extends BaseAdvice {

    public YWSDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean enableMsgReadStatus() {
        return false;
    }

    public boolean enableShortcutBadger() {
        return false;
    }

    public boolean enableTheTribeAtRelatedCharacteristic() {
        return false;
    }

    public long getReadyProfileReUpdateTimeGap() {
        return 24L * 60 * 60 * 1000;
    }

    public boolean enableCompressContactHead() {
        return false;
    }

    public boolean enableBlackList() {
        return false;
    }

    public boolean enableAutoLogin() {
        return true;
    }

    public boolean enableInputStatus() {
        return false;
    }

    public boolean enableConversationDraft() {
        return false;
    }
}
