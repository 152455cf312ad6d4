// Stand-in for the Alibaba OpenIM (mobileim) SDK: body of a custom conversation.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody extends YWConversationBody {
    private final String identity;
    private final String extraData;

    public YWCustomConversationBody(String identity, String extraData) {
        this.identity = identity;
        this.extraData = extraData;
    }

    public String getIdentity() {
        return identity;
    }

    public String getExtraData() {
        return extraData;
    }
}
