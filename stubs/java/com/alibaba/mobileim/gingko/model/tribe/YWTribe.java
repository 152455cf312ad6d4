// Stand-in for the Alibaba OpenIM (mobileim) SDK: a group (tribe).
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {

    public static final int MSG_REC_TYPE_BLOCK = 0;
    public static final int MSG_REC_TYPE_RECEIVE = 2;

    private final long tribeId;
    private final String tribeName;
    private int msgRecType = MSG_REC_TYPE_RECEIVE;

    public YWTribe(long tribeId, String tribeName) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public int getMsgRecType() {
        return msgRecType;
    }

    public void setMsgRecType(int msgRecType) {
        this.msgRecType = msgRecType;
    }
}
