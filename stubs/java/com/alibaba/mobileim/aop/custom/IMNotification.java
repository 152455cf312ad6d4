// Stand-in for the Alibaba OpenIM (mobileim) SDK: the message notification customiser (null / 0 = the SDK default).
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public class IMNotification extends BaseAdvice {

    public IMNotification(Pointcut pointcut) {
        super(pointcut);
    }

    public String getAppName() {
        return null;
    }

    public String getTicker(YWConversation conversation, YWMessage message, int unreadCount) {
        return null;
    }

    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int unreadCount,
            IMSmilyCache smilyCache) {
        return null;
    }

    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int unreadCount) {
        return null;
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public int getNotificationIconResID() {
        return 0;
    }

    public int getNotificationSoundResId() {
        return 0;
    }
}
