/*
 * Holds an admin value and a jid; setAdmin passes its input through FourBytesCheck.hbsign2emoji
 * before storing, while jid is stored as given.
 */
package com.lanberix.huabar.model;

import com.lanberix.huabar.utils.FourBytesCheck;

public class AdminInfoBean {
    private String admin;
    private String jid;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = FourBytesCheck.hbsign2emoji(admin);
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
