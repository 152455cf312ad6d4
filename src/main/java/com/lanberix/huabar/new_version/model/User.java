/*
 * Carries a user's identity, face URL, counters, gender, grade, membership flag and jinLiId, with
 * plain getters and setters. Nickname text passes through EmojiText.replaceFaceCodes in
 * setNickname and again in getNickname.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

public class User {

    /**
     * jid, nickname and faceurl start as empty strings, while jinLiId starts null.
     */
    public String jid = "";
    public String nickname = "";
    public int gender;
    public int grade;
    public int follownum;
    public int fansnum;
    public int notenum;
    public int ismember;
    public int booknum;
    public String faceurl = "";
    public String jinLiId;

    public int getBooknum() {
        return booknum;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getFollownum() {
        return follownum;
    }

    public int getGender() {
        return gender;
    }

    public int getGrade() {
        return grade;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Converts on every read, so a value written straight into the public field is still converted
     * here. A value stored through setNickname passes through the conversion a second time.
     */
    public String getNickname() {
        return EmojiText.replaceFaceCodes(nickname);
    }

    public int getNotenum() {
        return notenum;
    }

    /**
     * Only an ismember value of 1 counts, so 0, 2 or any other value gives false.
     */
    public boolean isVip() {
        return ismember==1;
    }

    public void setBooknum(int booknum) {
        this.booknum = booknum;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIsmember(int ismember) {
        this.ismember = ismember;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNickname(String nickname) {
        this.nickname = EmojiText.replaceFaceCodes(nickname);
    }

    public void setNotenum(int notenum) {
        this.notenum = notenum;
    }

    public String getJinLiId() {
        return jinLiId;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

}
