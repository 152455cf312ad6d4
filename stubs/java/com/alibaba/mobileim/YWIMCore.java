// Stand-in for the Alibaba OpenIM (mobileim) SDK: the IM core of one account.
package com.alibaba.mobileim;

import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMCore {

    private final YWIMKit kit;
    private final IYWCacheService cacheService;

    YWIMCore(YWIMKit kit) {
        this.kit = kit;
        this.cacheService = new IYWCacheService(YWChannel.getApplication());
    }

    /** The logged-in user id; null, since nobody can log in without the IM server. */
    public String getLoginUserId() {
        return null;
    }

    public IYWTribeService getTribeService() {
        return kit.getTribeService();
    }

    public IYWCacheService getCacheService() {
        return cacheService;
    }
}
