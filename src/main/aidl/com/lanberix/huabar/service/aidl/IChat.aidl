package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.Message;
import com.lanberix.huabar.service.aidl.IMessageListener;

/**
 * One chat with one participant.
 */
interface IChat {

    void sendMessage(in Message message);

    Contact getParticipant();

    void addMessageListener(IMessageListener listener);

    void removeMessageListener(IMessageListener listener);

    /**
     * The chat state of the participant (e.g. "active", "composing").
     */
    String getState();

    /**
     * An open chat is shown on a screen: its messages raise no notification.
     */
    void setOpen(boolean isOpen);

    /**
     * The messages of the chat so far.
     */
    List<Message> getMessages();

    /**
     * Forgets the messages of the chat.
     */
    void cleanMessage();

    /**
     * The off-the-record state of the chat, or null when none is set.
     */
    String getOtrStatus();
}
