// Stand-in for the Alibaba OpenIM (mobileim) SDK: told when the total unread count changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
