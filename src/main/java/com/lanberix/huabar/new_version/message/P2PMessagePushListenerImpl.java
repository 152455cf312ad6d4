/*
 * Satisfies IYWP2PPushListener with an empty onPushMessage, so neither the contact nor the message
 * is read.
 */
package com.lanberix.huabar.new_version.message;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * P2P push listener that ignores pushed messages.
 */
public class P2PMessagePushListenerImpl implements IYWP2PPushListener {
    @Override
    public void onPushMessage(IYWContact iywContact, YWMessage ywMessage) {
    }
}
