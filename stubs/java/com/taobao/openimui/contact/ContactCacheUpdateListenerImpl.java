// Stand-in for the OpenIM UI sample's contact cache listener: tells the app (broadcast "com.openim.contactCacheUpdated") that the contacts changed.
package com.taobao.openimui.contact;

import android.app.Application;
import android.content.Intent;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;

public class ContactCacheUpdateListenerImpl implements IYWContactCacheUpdateListener {

    public static final String ACTION_CONTACT_CACHE_UPDATED = "com.openim.contactCacheUpdated";

    @Override
    public void onFriendCacheUpdate(String currentUserId, String currentAppKey) {
        Application app = IMChannel.getApplication();
        if (app != null) {
            app.sendBroadcast(new Intent(ACTION_CONTACT_CACHE_UPDATED).putExtra("userId", currentUserId));
        }
    }
}
