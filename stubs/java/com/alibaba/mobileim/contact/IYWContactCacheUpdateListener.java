// Stand-in for the Alibaba OpenIM (mobileim) SDK: told when the local contact cache changes.
package com.alibaba.mobileim.contact;

public interface IYWContactCacheUpdateListener {
    void onFriendCacheUpdate(String currentUserId, String currentAppKey);
}
