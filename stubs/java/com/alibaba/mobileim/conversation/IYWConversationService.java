// Stand-in for the Alibaba OpenIM (mobileim) SDK: the conversation service: conversations and listeners live in memory (no IM server delivers any message).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IYWConversationService {

    private final Map<String, YWConversation> conversations = new LinkedHashMap<String, YWConversation>();
    private final List<IYWP2PPushListener> p2pListeners = new ArrayList<IYWP2PPushListener>();
    private final List<IYWConversationUnreadChangeListener> unreadListeners = new ArrayList<IYWConversationUnreadChangeListener>();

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
