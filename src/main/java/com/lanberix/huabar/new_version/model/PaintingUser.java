package com.lanberix.huabar.new_version.model;

import common.base.app.text.StringFilter;

/**
 * Data for one member of a painting room: nickname, fan count, mute state, face URL, member type,
 * IM ids and join type. Every setter stores its value unchanged except the nickname setter.
 */
public class PaintingUser {

    public String nickName;
    public int fansNum;
    public boolean isMuted;
    public String faceUrl;
    public int roomMemberType;
    public String imUserId;
    public String jid;
    /**
     * Starts true, so a new user's painting is visible until set otherwise.
     */
    public boolean isPaintingVisible = true;
    public int joinType;

    public void setPaintingVisible(boolean paintingVisible) {
        isPaintingVisible = paintingVisible;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public boolean isPaintingVisible() {
        return isPaintingVisible;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        // The nickname is passed through StringFilter.filter before it is stored, so the getter
        // returns the filtered value. The public field can still be assigned directly without
        // filtering.
        this.nickName = StringFilter.filter(nickName);
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getRoomMemberType() {
        return roomMemberType;
    }

    public void setRoomMemberType(int roomMemberType) {
        this.roomMemberType = roomMemberType;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }


}
