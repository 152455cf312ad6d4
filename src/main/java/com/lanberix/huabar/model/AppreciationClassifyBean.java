/*
 * Serializable data holder for one classify entry: identifiers, a post count, display text, a
 * request-type code, a list of notes and a group of link-only fields. Each field has a plain
 * getter and setter pair that does no checking. The getters return the live fields, so a caller
 * that edits the list from getNoteList is editing this bean's own list.
 */
package com.lanberix.huabar.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppreciationClassifyBean implements Serializable {
    /**
     * A fixed serialVersionUID lets saved instances still be read after fields are added or
     * removed; changing this number makes older streams fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -834254992716085945L;

    /**
     * The three TYPE_ constants are the values meant for reqtype; nothing in this class checks
     * that reqtype holds one of them.
     */
    public static final int TYPE_MUST = 1;
    public static final int TYPE_ACTION = 2;
    public static final int TYPE_NORMAL = 3;

    public int tagid;
    public int classid;
    public int forumId;//板块号
    public int num;//帖子数
    public String classinfo;
    public String timeperiod;
    public int postId;
    /**
     * Starts as TYPE_MUST (1), so a bean that never has setReqtype called reports type 1 rather
     * than the int default of 0.
     */
    public int reqtype = TYPE_MUST;
    public int flag;
    public int nativeImageId = 0;
    public String ctext;
    public Note curvedBigImgNote;
    /**
     * Starts as an empty list, so getNoteList returns non-null until setNoteList is called;
     * setNoteList stores whatever reference it is given, null included.
     */
    public ArrayList<Note> noteList = new ArrayList<>();
    //BEGIN是链接专属
    public String sponsor;//赞助商名
    public String url;//链接地址
    public boolean isSelected = false;
    public String redirectUrl;
    public String redirectLocation;
    //END是链接专属


    public int getClassid() {
        return classid;
    }

    public String getClassinfo() {
        return classinfo;
    }

    public String getCtext() {
        return ctext;
    }

    public Note getCurvedBigImgNote() {
        return curvedBigImgNote;
    }

    public int getFlag() {
        return flag;
    }

    public int getForumId() {
        return forumId;
    }

    public int getNativeImageId() {
        return nativeImageId;
    }

    public ArrayList<Note> getNoteList() {
        return noteList;
    }

    public int getNum() {
        return num;
    }

    public int getPostId() {
        return postId;
    }

    public String getRedirectLocation() {
        return redirectLocation;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getReqtype() {
        return reqtype;
    }

    public String getSponsor() {
        return sponsor;
    }

    public int getTagid() {
        return tagid;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setClassinfo(String classinfo) {
        this.classinfo = classinfo;
    }

    public void setCtext(String ctext) {
        this.ctext = ctext;
    }

    public void setCurvedBigImgNote(Note curvedBigImgNote) {
        this.curvedBigImgNote = curvedBigImgNote;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setNativeImageId(int nativeImageId) {
        this.nativeImageId = nativeImageId;
    }

    public void setNoteList(ArrayList<Note> noteList) {
        // Keeps the caller's list itself rather than a copy, so later edits the caller makes show
        // up in this bean.
        this.noteList = noteList;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setRedirectLocation(String redirectLocation) {
        this.redirectLocation = redirectLocation;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReqtype(int reqtype) {
        this.reqtype = reqtype;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public void setTimeperiod(String timeperiod) {
        this.timeperiod = timeperiod;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
