package com.lanberix.huabar.model;

import app.model.UserProfile;

/**
 * A forum post of the older screens; its data lives in the UserProfile fields under their names
 * there: plateid = level, labelTitle and labelName = signature, jid = name, pv = position, replys
 * = rank, status = remark, isMember = gender, comtime = timestamp, keyWord = avatar, collectionid
 * = count, check = verified.
 */
public class LabelBean extends UserProfile {
    public String getLabelName() {
        return signature;
    }

    public void setLabelName(String labelName) {
        this.signature = labelName;
    }

    public int getPlateid() {
        return level;
    }

    public void setPlateid(int plateid) {
        this.level = plateid;
    }

    public String getLabelTitle() {
        return signature;
    }

    public void setLabelTitle(String labelTitle) {
        this.signature = labelTitle;
    }

    public String getJid() {
        return name;
    }

    public void setJid(String jid) {
        this.name = jid;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public int getPv() {
        return position;
    }

    public void setPv(int pv) {
        this.position = pv;
    }

    public int getReplys() {
        return rank;
    }

    public void setReplys(int replys) {
        this.rank = replys;
    }

    public String getStatus() {
        return remark;
    }

    public int getIsMember() {
        return gender;
    }

    public void setIsMember(int isMember) {
        this.gender = isMember;
    }

    public long getComtime() {
        return timestamp;
    }

    public void setComtime(long comtime) {
        this.timestamp = comtime;
    }

    public String getKeyWord() {
        return avatar;
    }

    public void setKeyWord(String keyWord) {
        this.avatar = keyWord;
    }

    public int getCollectionid() {
        return count;
    }

    public void setCollectionid(int collectionid) {
        this.count = collectionid;
    }

    public boolean isCheck() {
        return verified;
    }

    public void setCheck(boolean check) {
        this.verified = check;
    }
}
