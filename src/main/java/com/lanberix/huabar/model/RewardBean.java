/*
 * Adds mid, nickname, adminname, num and createtime accessors on top of AdminAwardLog, each
 * passing straight to an inherited getter or setter, and keeps jid, adminjid and awardtype only in
 * this subclass.
 */
package com.lanberix.huabar.model;

import core.common.app.model.AdminAwardLog;

/**
 * An admin award entry; its id, nickname, num, adminname and createtime are the code, author,
 * count, title and timestamp of AdminAwardLog.
 */
public class RewardBean extends AdminAwardLog {
    /**
     * Private to this subclass, so code that holds the object as an AdminAwardLog cannot reach
     * these three values.
     */
    private String jid;
    private String adminjid;
    private String awardtype;

    /**
     * The id is exposed under the name mid; getMid and setMid only read and write the inherited
     * code.
     */
    public int getMid() {
        return getCode();
    }

    public void setMid(int mid) {
        setCode(mid);
    }

    public String getNickname() {
        return getAuthor();
    }

    public void setNickname(String nickname) {
        setAuthor(nickname);
    }

    public String getAdminname() {
        return getTitle();
    }

    public void setAdminname(String adminname) {
        setTitle(adminname);
    }

    public int getNum() {
        return getCount();
    }

    public void setNum(int num) {
        setCount(num);
    }

    /**
     * Returns the inherited timestamp unchanged; nothing here converts its unit.
     */
    public long getCreatetime() {
        return getTimestamp();
    }

    public void setCreatetime(long createtime) {
        setTimestamp(createtime);
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAdminjid() {
        return adminjid;
    }

    public void setAdminjid(String adminjid) {
        this.adminjid = adminjid;
    }

    public String getAwardtype() {
        return awardtype;
    }

    public void setAwardtype(String awardtype) {
        this.awardtype = awardtype;
    }
}
