package com.lanberix.huabar.model;

import app.model.BadgeInfo;

/**
 * A fan as the older request methods name it; it is read as the BadgeInfo the newer parser makes
 * from the same keys: vsjid = name, nickname = url, faceurl = icon, orderid = tip, ismember =
 * level.
 */
public class FansBean extends BadgeInfo {
    public void setJid(String jid) {
        setName(jid);
    }

    public void setNickname(String nickname) {
        setUrl(nickname);
    }

    public void setFaceurl(String faceurl) {
        setIcon(faceurl);
    }

    public void setOrderid(String orderid) {
        setTip(orderid);
    }

    public void setIsmember(int ismember) {
        setLevel(ismember);
    }
}
