// Stand-in for the Tencent IM SDK v2: one page of a group's member list.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupMemberInfoResult {
    final List<V2TIMGroupMemberFullInfo> memberInfoList = new ArrayList<V2TIMGroupMemberFullInfo>();
    long nextSeq;

    public List<V2TIMGroupMemberFullInfo> getMemberInfoList() {
        return memberInfoList;
    }

    /** 0 when this is the last page (the stand-in always answers in one page). */
    public long getNextSeq() {
        return nextSeq;
    }
}
