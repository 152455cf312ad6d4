// Stand-in for the Tencent IM SDK v2: group manager. There is no IM server: groups live in this process's memory (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

    V2TIMGroupManager() {
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList,
            V2TIMValueCallback<String> callback) {
        List<String> members = new ArrayList<String>();
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo m : memberList) {
                members.add(m.getUserID());
            }
        }
        String groupID = V2TIMManager.getInstance().addGroup(info, members);
        if (callback == null) {
            return;
        }
        if (groupID == null) {
            callback.onError(V2TIMManager.ERR_GROUP_ID_IN_USE, "group id is already in use");
        } else {
            callback.onSuccess(groupID);
        }
    }

    public void inviteUserToGroup(String groupID, List<String> userList,
            V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        List<String> members = V2TIMManager.getInstance().groupMembers(groupID);
        if (members == null) {
            if (callback != null) {
                callback.onError(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            }
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<V2TIMGroupMemberOperationResult>();
        if (userList != null) {
            for (String user : userList) {
                synchronized (members) {
                    if (!members.contains(user)) {
                        members.add(user);
                    }
                }
                results.add(new V2TIMGroupMemberOperationResult(user, V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
            }
        }
        if (callback != null) {
            callback.onSuccess(results);
        }
    }

    /** Member filter of getGroupMemberList: every member. */
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0x00;

    /** The group's members (user ids as stored; no nickname or face url is kept), in one page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
            V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // The filter and nextSeq arguments are ignored here. Every stored user id comes back in a
        // single page, with role and nextSeq left at 0, whereas the real SDK filters members by
        // role and pages through them.
        List<String> members = V2TIMManager.getInstance().groupMembers(groupID);
        if (members == null) {
            if (callback != null) {
                callback.onError(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            }
            return;
        }
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        synchronized (members) {
            for (String user : members) {
                V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
                info.userID = user;
                result.memberInfoList.add(info);
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
