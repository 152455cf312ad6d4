/*
 * Implements the IM SDK's peer-to-peer push listener, but onPushMessage has an empty body, so
 * incoming pushes cause no action.
 */
package app.message.im;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * IM消息接收监听器
 */
public class MessagePushListener implements IYWP2PPushListener {

    @Override
    public void onPushMessage(IYWContact iywContact, YWMessage ywMessage) {

    }
}
