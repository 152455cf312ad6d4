// Stand-in for the Alibaba OpenIM (mobileim) SDK: a conversation.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {

    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;
    private final IYWMessageSender sender;
    private final IYWConversationService owner;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private boolean top;
    private int unreadCount;

    public YWConversation(String conversationId, YWConversationType type, YWConversationBody body) {
        this(conversationId, type, body, null);
    }

    YWConversation(String conversationId, YWConversationType type, YWConversationBody body,
            IYWConversationService owner) {
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
        this.owner = owner;
        this.sender = new IYWMessageSender(this);
    }

    IYWConversationService getOwner() {
        return owner;
    }

    synchronized void add(YWMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    synchronized void clearUnread() {
        unreadCount = 0;
    }

    /** The messages in the order sent and received. */
    public synchronized List<YWMessage> getMessages() {
        return new ArrayList<YWMessage>(messages);
    }

    /** The latest message, or null. */
    public synchronized YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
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

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /** The customer-service contact last talked to (none here). */
    public String getLatestEServiceContactId() {
        return null;
    }
}
