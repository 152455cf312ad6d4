package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.aidl.IChat;
import com.lanberix.huabar.service.aidl.IMessageListener;
import com.lanberix.huabar.service.aidl.IChatManagerListener;

/**
 * Makes and keeps the chats of the logged-in user.
 */
interface IChatManager {

    /**
     * Opens a chat with the contact (or returns the one that is open) and adds the listener to it.
     */
    IChat createChat(in Contact contact, IMessageListener listener);

    /**
     * The open chat with the contact, or null.
     */
    IChat getChat(in Contact contact);

    /**
     * Removes the notification of unread messages of the chat.
     */
    void deleteChatNotification(IChat chat);

    void addChatCreationListener(IChatManagerListener listener);

    void removeChatCreationListener(IChatManagerListener listener);
}
