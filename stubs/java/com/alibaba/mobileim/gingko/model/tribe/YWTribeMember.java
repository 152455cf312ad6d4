// Stand-in for the Alibaba OpenIM (mobileim) SDK: a group (tribe) member.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {
    private final String userId;
    private final String appKey;

    public YWTribeMember(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }
}
