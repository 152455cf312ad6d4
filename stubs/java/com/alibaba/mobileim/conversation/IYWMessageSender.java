// Stand-in for the Alibaba OpenIM (mobileim) SDK: sends the messages of a one-to-one conversation to the other account's kits on this machine.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWMessageSender {

    private final YWConversation conversation;

    IYWMessageSender(YWConversation conversation) {
        this.conversation = conversation;
    }

    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        IYWConversationService from = conversation.getOwner();
        if (from == null) {
            // a conversation of no account of this machine
            if (callback != null) {
                callback.onError(-1, "IM service not available");
            }
            return;
        }
        message.setAuthor(from.getAppKey() + from.getUserId(), from.getUserId(), from.getUserId(), from.getAppKey());
        conversation.add(message, false);
        for (YWIMKit kit : YWAPI.kitsOf(conversation.getConversationId())) {
            kit.getConversationService().receive(message);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
