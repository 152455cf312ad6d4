/*
 * Describes a single search hit, carrying identity, face URL, fan count, follow state, membership
 * and grade alongside noteid, headline, url, aspect ratio, voice flag and tag fields. It
 * implements Crown by answering getUserNick and getUserExtras from its own fields and ignoring the
 * position argument. Nickname and headline pass through EmojiText.replaceFaceCodes when set, and
 * every other setter stores its value as given.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

import com.lanberix.huabar.new_version.interfaces.Crown;

public class SearchResultBean implements Crown {
    /**
     * Defaults to 1, so a hit that never receives a ratio yields 1 rather than 0 from
     * getAspectratio.
     */
    public double aspectratio = 1;
    public int grade;
    public int elementid;
    public String extandMsg;
    public int fansnum;
    public int isfollow;
    public int ismember;
    public int num;
    public int notenum;
    public int notetype;
    public int pagenum;
    public int tagId;
    public int noteid;
    public String faceurl;
    /**
     * Starts as "n", and setHaveVoice stores any string without checking it.
     */
    public String haveVoice = "n";
    public String headline;
    public String jid;
    public String nickname;
    public String paintertype;
    public String tagInfo;
    public String url;
    public int isAnno;

    /**
     * Narrows the stored double to float, so precision beyond float is lost. For example,
     * 0.3333333333333 comes back as about 0.33333334.
     */
    public float getAspectratio() {
        return (float) aspectratio;
    }

    public int getElementid() {
        return elementid;
    }

    public String getExtandMsg() {
        return extandMsg;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public int getFansnum() {
        return fansnum;
    }

    /**
     * Exposes isfollow under another name, and setFollowType writes the same field.
     */
    public int getFollowType() {
        return isfollow;
    }

    public int getGrade() {
        return grade;
    }

    public String getHaveVoice() {
        return haveVoice;
    }

    public String getHeadline() {
        return headline;
    }

    public int getIsAnno() {
        return isAnno;
    }

    public int getIsmember() {
        return ismember;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Ignores position and returns the field as stored, which is null if it was never assigned.
     */
    @Override
    public UserExtras getUserExtras(int position) {
        return userExtras;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoteid() {
        return noteid;
    }

    public int getNotenum() {
        return notenum;
    }

    public int getNotetype() {
        return notetype;
    }

    public int getNum() {
        return num;
    }

    public int getPagenum() {
        return pagenum;
    }

    public String getPainterType() {
        return paintertype;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setAspectratio(double aspectratio) {
        this.aspectratio = aspectratio;
    }

    public void setElementid(int elementid) {
        this.elementid = elementid;
    }

    public void setExtandMsg(String extandMsg) {
        this.extandMsg = extandMsg;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public void setFollowType(int isfollow) {
        this.isfollow = isfollow;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHaveVoice(String haveVoice) {
        this.haveVoice = haveVoice;
    }

    public void setHeadline(String headline) {
        // The field holds the converted text, so getHeadline does no further work.
        this.headline = EmojiText.replaceFaceCodes(headline);
    }

    public void setIsAnno(int isAnno) {
        this.isAnno = isAnno;
    }

    public void setIsmember(int ismember) {
        this.ismember = ismember;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNickname(String nickname) {
        // Uses the same conversion as setHeadline, so getNickname and getUserNick both return the
        // converted value.
        this.nickname = EmojiText.replaceFaceCodes(nickname);
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }

    public void setNotenum(int notenum) {
        this.notenum = notenum;
    }

    public void setNotetype(int notetype) {
        this.notetype = notetype;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public void setPainterType(String paintertype) {
        this.paintertype = paintertype;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserExtras(final UserExtras userExtras) {
        this.userExtras = userExtras;
    }

    /**
     * Ignores position, like getUserExtras, and returns the nickname as converted at set time.
     */
    @Override
    public String getUserNick(int position) {
        return nickname;
    }

    /**
     * This is an ordinary instance field despite being declared after the methods, and it stays
     * null until setUserExtras or a direct write assigns it.
     */
    public UserExtras userExtras;
}
