// Stand-in for the Alibaba OpenIM (mobileim) SDK: the conversation list operations customiser (null / 0 / false = the SDK default).
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation extends BaseAdvice {

    public IMConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    public String getConversationName(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
