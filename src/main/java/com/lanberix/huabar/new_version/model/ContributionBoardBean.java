/*
 * One row of a contribution board: a user's nickname, face image URL, jid, collect and coin
 * amounts, and a VIP flag.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.AppHelper;
import app.util2.EmojiText;

public class ContributionBoardBean {
    public String nickname;
    public String faceUrl;
    public int collectAmount;
    public int coinAmount;
    public String jid;
    public boolean isVip;

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public int getCollectAmount() {
        return collectAmount;
    }

    public void setCollectAmount(int collectAmount) {
        this.collectAmount = collectAmount;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        // Stores the output of AppHelper.appendAppFolder in place of the raw jid, so getJid
        // returns that processed value and not necessarily the value passed in.
        this.jid = AppHelper.appendAppFolder(jid);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        // The nickname is likewise passed through EmojiText.replaceFaceCodes before it is stored.
        this.nickname = EmojiText.replaceFaceCodes(nickname);
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * Takes an int flag: only 1 means VIP, and 0, 2 or any other value stores false.
     */
    public void setVip(int vip) {
        isVip = (vip == 1);
    }
}
