/*
 * Serializable, Crown-implementing record of one reward giver. It holds a rank flag, a request id,
 * vip and follow codes, a coin amount, and the giver's jid, display name, avatar and user extras.
 * setName is the only accessor that filters or converts its input; the rest are plain.
 */
package com.lanberix.huabar.model;

import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.io.Serializable;

public class DashangBean implements Serializable, Crown {
    public static final long serialVersionUID = 6567918183284764942L;
    public int topthree, reqid, isVip, huabacoin, followType;
    /**
     * name starts as an empty string rather than null, and setName skips blank input, so a blank
     * argument leaves the previous name in place.
     */
    public String jid, name = "", faceurl;
    public UserExtras userExtras;

    public String getFaceurl() {
        return faceurl;
    }

    public int getFollowType() {
        return followType;
    }

    public int getHuabacoin() {
        return huabacoin;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public int getReqid() {
        return reqid;
    }

    public int getTopthree() {
        return topthree;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setHuabacoin(int huabacoin) {
        this.huabacoin = huabacoin;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setName(String name) {
        // A blank argument, as AppHelper.isBlank judges it, is ignored and the old name kept; any
        // other value has its face codes converted before it is stored.
        if (!AppHelper.isBlank(name)) {
            this.name = EmojiText.replaceFaceCodes(name);
        }
    }

    public void setReqid(int reqid) {
        this.reqid = reqid;
    }

    public void setTopthree(int topthree) {
        this.topthree = topthree;
    }

    @Override
    public String getUserNick(int type) {
        // Ignores type and returns the stored name, which is still the initial empty string if no
        // non-blank name was ever set.
        return name;
    }

    @Override
    public UserExtras getUserExtras(int type) {
        return userExtras;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }
}
