package com.lanberix.openglnew.grouppainting.interfaces;

import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.util.List;

/**
 * 拼画房间用户状态变化回调
 */
public interface IPaintingGroupEventListener {

    /**
     * 有人加入这个群组
     *
     * @param memberList 加入群的成员
     */
    void onGroupEventMemberEnter(List<V2TIMGroupMemberInfo> memberList);


    /**
     * 群成员信息发生改变，包括禁言信息
     *
     * @param changeInfo 群成员变更信息
     */
    void onGroupEventMemberInfoChanged(List<V2TIMGroupMemberChangeInfo> changeInfo);
}
