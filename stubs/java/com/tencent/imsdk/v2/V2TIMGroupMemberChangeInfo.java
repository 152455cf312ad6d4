// Stand-in for the Tencent IM SDK v2: a change of a group member's state.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberChangeInfo {
    String userID;
    long muteTime;

    public String getUserID() {
        return userID;
    }

    public long getMuteTime() {
        return muteTime;
    }
}
