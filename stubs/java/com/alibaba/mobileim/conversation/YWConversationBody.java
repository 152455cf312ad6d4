// Stand-in for the Alibaba OpenIM (mobileim) SDK: base of the conversation bodies.
package com.alibaba.mobileim.conversation;

public class YWConversationBody {
}
