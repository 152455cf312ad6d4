// Stand-in for the Alibaba OpenIM (mobileim) SDK: sends the messages of a conversation. There is no IM server, so sending is answered with an error.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWMessageSender {

    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        if (callback != null) {
            callback.onError(-1, "IM service not available");
        }
    }
}
