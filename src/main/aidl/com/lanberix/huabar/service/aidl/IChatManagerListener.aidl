package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.aidl.IChat;

/**
 * Told of chats made by this user or by a message of another user.
 */
interface IChatManagerListener {

    void chatCreated(IChat chat, boolean locally);
}
