// Stand-in for the Alibaba OpenIM (mobileim) SDK: the conversation service of one account: conversations and listeners live in memory; messages
// sent to another account of this machine arrive in its conversation with the sender.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IYWConversationService {

    private final Map<String, YWConversation> conversations = new LinkedHashMap<String, YWConversation>();
    private final List<IYWP2PPushListener> p2pListeners = new ArrayList<IYWP2PPushListener>();
    private final List<IYWConversationUnreadChangeListener> unreadListeners = new ArrayList<IYWConversationUnreadChangeListener>();
    private final String userId;
    private final String appKey;

    public IYWConversationService(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The one-to-one conversation with the user (its id is the user id), made on first use. */
    public synchronized YWConversation getConversationWith(String otherUserId, String otherAppKey) {
        YWConversation c = conversations.get(otherUserId);
        if (c == null) {
            c = new YWConversation(otherUserId, YWConversationType.P2P,
                    new YWP2PConversationBody(YWContactFactory.createAPPContact(otherUserId, otherAppKey)), this);
            conversations.put(otherUserId, c);
        }
        return c;
    }

    /** A message another account sent to this one: kept unread in the conversation with its author. */
    void receive(YWMessage message) {
        YWConversation c = getConversationWith(message.getAuthorUserId(), message.getAuthorAppkey());
        c.add(message, true);
        IYWContact from = ((YWP2PConversationBody) c.getConversationBody()).getContact();
        List<IYWP2PPushListener> copy;
        synchronized (this) {
            copy = new ArrayList<IYWP2PPushListener>(p2pListeners);
        }
        for (IYWP2PPushListener l : copy) {
            l.onPushMessage(from, message);
        }
        notifyUnreadChange();
    }

    /** The conversation's messages are read now. */
    public void markReaded(YWConversation conversation) {
        conversation.clearUnread();
        notifyUnreadChange();
    }

    public synchronized YWConversation getConversationByConversationId(String conversationId) {
        return conversations.get(conversationId);
    }

    public synchronized void addConversation(YWConversation conversation) {
        conversations.put(conversation.getConversationId(), conversation);
    }

    public synchronized List<YWConversation> getConversationList() {
        return new ArrayList<YWConversation>(conversations.values());
    }

    public void deleteConversation(YWConversation conversation) {
        synchronized (this) {
            conversations.remove(conversation.getConversationId());
        }
        notifyUnreadChange();
    }

    public synchronized void setTopConversation(YWConversation conversation) {
        conversation.setTop(true);
    }

    public synchronized void removeTopConversation(YWConversation conversation) {
        conversation.setTop(false);
    }

    public synchronized int getAllUnreadCount() {
        int count = 0;
        for (YWConversation c : conversations.values()) {
            count += c.getUnreadCount();
        }
        return count;
    }

    public synchronized void addP2PPushListener(IYWP2PPushListener listener) {
        if (listener != null && !p2pListeners.contains(listener)) {
            p2pListeners.add(listener);
        }
    }

    public synchronized void removeP2PPushListener(IYWP2PPushListener listener) {
        p2pListeners.remove(listener);
    }

    public synchronized void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        if (listener != null && !unreadListeners.contains(listener)) {
            unreadListeners.add(listener);
        }
    }

    public synchronized void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.remove(listener);
    }

    private void notifyUnreadChange() {
        List<IYWConversationUnreadChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<IYWConversationUnreadChangeListener>(unreadListeners);
        }
        for (IYWConversationUnreadChangeListener l : copy) {
            l.onUnreadChange();
        }
    }
}
