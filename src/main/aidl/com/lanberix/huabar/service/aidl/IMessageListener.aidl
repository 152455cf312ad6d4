package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.Message;
import com.lanberix.huabar.service.aidl.IChat;

/**
 * Told of the messages and state changes of a chat.
 */
interface IMessageListener {

    void processMessage(IChat chat, in Message msg);

    void stateChanged(IChat chat);

    void otrStateChanged(String otrState);
}
