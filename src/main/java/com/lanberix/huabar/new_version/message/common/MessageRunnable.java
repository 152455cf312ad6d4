package com.lanberix.huabar.new_version.message.common;

import com.lanberix.huabar.greenrobot.eventbus.EUtil;

/**
 * Runnable that posts the held message through EUtil only when run, so the caller decides which
 * thread or handler does the post.
 */
public class MessageRunnable<T> implements Runnable {
    private T newMessage;

    public MessageRunnable(T newMessage) {
        this.newMessage = newMessage;
    }

    @Override
    public void run() {
        EUtil.post(newMessage);
    }
}
