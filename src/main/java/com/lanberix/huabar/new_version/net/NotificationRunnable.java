/*
 * Runnable that shows a notification through the base helper when run, using the single feedback
 * string given at construction as both its title and its text.
 */
package com.lanberix.huabar.new_version.net;

import com.lanberix.huabar.new_version.factory.BaseNotificationHelper;

public class NotificationRunnable extends BaseNotificationHelper implements Runnable {
    private String mFeedBack;

    public NotificationRunnable(String feedBack) {
        mFeedBack = feedBack;
    }

    @Override
    public void run() {
        showNotification();
    }

    @Override
    protected CharSequence getContentText() {
        return mFeedBack;
    }

    @Override
    protected CharSequence getContentTitle() {
        return mFeedBack;
    }
}
