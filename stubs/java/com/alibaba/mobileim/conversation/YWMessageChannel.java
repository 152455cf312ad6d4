// Stand-in for the Alibaba OpenIM (mobileim) SDK: makes messages.
package com.alibaba.mobileim.conversation;

import java.util.concurrent.atomic.AtomicLong;

public class YWMessageChannel {

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

    public static YWMessage createCustomMessage(YWMessageBody body) {
        return new YWMessage(sNextId.incrementAndGet(), YWMessage.SUB_TYPE_CUSTOM, body);
    }

    public static YWMessage createTextMessage(String text) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        return new YWMessage(sNextId.incrementAndGet(), YWMessage.SUB_TYPE_TEXT, body);
    }
}
