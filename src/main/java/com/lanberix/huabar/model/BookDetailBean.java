/*
 * Serializable, Crown-implementing model of one book's detail: names and brief, cover data,
 * counters, a reward list and an element list. getBookName and getBookbrief run the stored text
 * through EmojiText.replaceFaceCodes on every read, while the nickname is converted once when it
 * is set. The two count setters clamp negative values to zero, and getElementList creates an empty
 * list on first use. The Crown methods ignore their type argument and return the nickname and user
 * extras held here.
 */
package com.lanberix.huabar.model;

import app.util2.EmojiText;

import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.io.Serializable;
import java.util.ArrayList;

public class BookDetailBean implements Serializable, Crown {

    public static final long serialVersionUID = -8745035380367367124L;
    /**
     * In this multi-variable declaration only jid has an initializer, so jid starts as an empty
     * string and the other six strings start as null.
     */
    public String bookName, bookbrief, faceurl, nickname, painterType, coverurl, jid = "";
    /**
     * Every int here starts at 0; only fansnum and notenum go through setters that clamp, and the
     * rest store any value as given.
     */
    public int coverid, groupid, bookid, isfollow, praise, comnum, notenum, store, fansnum, type, grade, playnum, bookstatus, ismember, dashangnum;
    public ArrayList<Integer> markList;
    /**
     * Stays 0 until setAspectratio is called, and an explicit setAspectratio(0) leaves the same
     * value, so the two cases cannot be told apart.
     */
    public float aspectratio = 0;
    public ArrayList<DashangBean> dashangList;
    public ArrayList<BookBeanNew> elementList;
    /**
     * As on the line above, only haveDraft has an initializer, here "n"; reason and jinLiId start
     * as null. The trailing comment refers to reason.
     */
    public String reason, jinLiId, haveDraft = "n"; // 下架原因
    public UserExtras userExtras;

    public float getAspectratio() {
        return aspectratio;
    }

    public String getBookName() {
        // The conversion runs on every call rather than at set time, so the field keeps the raw
        // text and each read repeats the replacement.
        return EmojiText.replaceFaceCodes(bookName);
    }

    public String getBookbrief() {
        return EmojiText.replaceFaceCodes(bookbrief);
    }

    public int getBookid() {
        return bookid;
    }

    public int getBookstatus() {
        return bookstatus;
    }

    public int getComnum() {
        return comnum;
    }

    public int getCoverid() {
        return coverid;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public ArrayList<DashangBean> getDashangList() {
        return dashangList;
    }

    public int getDashangnum() {
        return dashangnum;
    }

    public ArrayList<BookBeanNew> getElementList() {
        // Because the list is created on demand, callers can add to the returned list and the
        // items land in this bean; after setElementList(null), the next call makes a fresh empty
        // list.
        if (elementList == null)
            elementList = new ArrayList<>();
        return elementList;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getGrade() {
        return grade;
    }

    public int getGroupid() {
        return groupid;
    }

    public String getHaveDraft() {
        return haveDraft;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public int getIsmember() {
        return ismember;
    }

    public String getJid() {
        return jid;
    }

    public String getJinLiId() {
        return jinLiId;
    }

    public ArrayList<Integer> getMarkList() {
        return markList;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNotenum() {
        return notenum;
    }

    public String getPainterType() {
        return painterType;
    }

    public int getPlaynum() {
        return playnum;
    }

    public int getPraise() {
        return praise;
    }

    public String getReason() {
        return reason;
    }

    public int getStore() {
        return store;
    }

    public int getType() {
        return type;
    }

    public void setAspectratio(float aspectratio) {
        this.aspectratio = aspectratio;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookbrief(String bookbrief) {
        this.bookbrief = bookbrief;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public void setBookstatus(int bookstatus) {
        this.bookstatus = bookstatus;
    }

    public void setComnum(int comnum) {
        this.comnum = comnum;
    }

    public void setCoverid(int coverid) {
        this.coverid = coverid;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setDashangList(ArrayList<DashangBean> dashangList) {
        this.dashangList = dashangList;
    }

    public void setDashangnum(int dashangnum) {
        this.dashangnum = dashangnum;
    }

    public void setElementList(ArrayList<BookBeanNew> elementList) {
        this.elementList = elementList;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setFansnum(int fansnum) {
        // A negative count is stored as 0, so setFansnum(-3) leaves fansnum at 0; values of 0 and
        // above are stored unchanged.
        if (fansnum < 0)
            fansnum = 0;
        this.fansnum = fansnum;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setHaveDraft(String haveDraft) {
        this.haveDraft = haveDraft;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public void setIsmember(int ismember) {
        this.ismember = ismember;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    public void setMarkList(ArrayList<Integer> markList) {
        this.markList = markList;
    }

    public void setNickname(String nickname) {
        // Unlike bookName, the nickname is converted once here, so getNickname, getUserNick and
        // direct reads of the field all see the converted text.
        this.nickname = EmojiText.replaceFaceCodes(nickname);
    }

    public void setNotenum(int notenum) {
        if (notenum < 0)
            notenum = 0;
        this.notenum = notenum;
    }

    public void setPainterType(String painterType) {
        this.painterType = painterType;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The type argument is not used; the result is the stored nickname, which setNickname has
     * already converted.
     */
    @Override
    public String getUserNick(int type) {
        return nickname;
    }

    @Override
    public UserExtras getUserExtras(int type) {
        return userExtras;
    }

    public UserExtras getUserExtras() {
        return userExtras;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }
}
