package com.lanberix.huabar.new_version.message.common;

import app.apply.EventBusHelper;

/**
 * Runnable that posts the held message through EventBusHelper only when run, so the caller decides which
 * thread or handler does the post.
 */
public class MessageRunnable<T> implements Runnable {
    private T newMessage;

    public MessageRunnable(T newMessage) {
        this.newMessage = newMessage;
    }

    @Override
    public void run() {
        EventBusHelper.post(newMessage);
    }
}
