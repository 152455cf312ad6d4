// Stand-in for the Alibaba OpenIM (mobileim) SDK: a conversation.
package com.alibaba.mobileim.conversation;

public class YWConversation {

    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;
    private final IYWMessageSender sender = new IYWMessageSender();
    private boolean top;
    private int unreadCount;

    public YWConversation(String conversationId, YWConversationType type, YWConversationBody body) {
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public IYWMessageSender getMessageSender() {
        return sender;
    }

    public boolean isTop() {
        return top;
    }

    void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The customer-service contact last talked to (none here). */
    public String getLatestEServiceContactId() {
        return null;
    }
}
