/*
 * Carries settled @-mention text and the mentioned users; addAll merges lists, creating userList
 * on first use.
 */
package com.lanberix.huabar.greenrobot.eventbus;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.List;

public class EventAtSettled {
    public String content = "";
    public ArrayList<UserAt> userList;

    /**
     * Null or empty input, as PGUtil.isListNull reports it, leaves userList unchanged and possibly
     * still null.
     */
    public void addAll(List<UserAt> userList) {
        if (PGUtil.isListNull(userList)) return;
        if (this.userList == null) this.userList = new ArrayList<>();
        this.userList.addAll(userList);
    }
}
