// Stand-in for the Alibaba OpenIM (mobileim) SDK: the group (tribe) service: groups live in memory (none exist unless added).
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.HashMap;
import java.util.Map;

public class IYWTribeService {

    private final Map<Long, YWTribe> tribes = new HashMap<Long, YWTribe>();

    public synchronized YWTribe getTribe(long tribeId) {
        return tribes.get(tribeId);
    }

    public synchronized void addTribe(YWTribe tribe) {
        tribes.put(tribe.getTribeId(), tribe);
    }

    /** Receives the group's messages again. */
    public void unblockTribe(YWTribe tribe, IWxCallback callback) {
        if (tribe == null) {
            if (callback != null) {
                callback.onError(-2, "no such group");
            }
            return;
        }
        tribe.setMsgRecType(YWTribe.MSG_REC_TYPE_RECEIVE);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
