// Stand-in for the Alibaba OpenIM (mobileim) SDK: the IM core of one account.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMCore {

    private final YWIMKit kit;
    private final IYWCacheService cacheService;

    YWIMCore(YWIMKit kit) {
        this.kit = kit;
        this.cacheService = new IYWCacheService(YWChannel.getApplication());
    }

    /** The logged-in user id; null before the log-in. */
    public String getLoginUserId() {
        return kit.getLoginService().getLoginState() == YWLoginState.success ? kit.getUserId() : null;
    }

    public IYWTribeService getTribeService() {
        return kit.getTribeService();
    }

    public IYWCacheService getCacheService() {
        return cacheService;
    }
}
