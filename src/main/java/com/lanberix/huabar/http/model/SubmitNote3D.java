/*
 * Holds the fields of one note submission: text values, a list of ClassId entries, a list of
 * UserAt mentions and one flag. Each can be read or written directly as a public field or through
 * its plain getter and setter. Nothing here checks, parses or converts a value, and every setter
 * stores exactly what it is given.
 */
package com.lanberix.huabar.http.model;

import com.lanberix.huabar.new_version.at.UserAt;

import java.util.List;

public class SubmitNote3D {
    public String jid;
    public String source;
    public String age;
    public String grade;
    public String headline;
    public String notebrief;
    /**
     * Null until set; setRelist stores the caller's list reference itself, so later changes to
     * that list appear here too.
     */
    public List<ClassId> relist;
    public String isauthorization;
    public String elementid;
    public String device;//操作系统
    /**
     * Width and high are held as strings rather than numbers, and no numeric check is made, so a
     * value such as "abc" is accepted.
     */
    public String width;
    public String high;
    /**
     * A free string; no set of allowed values is enforced here.
     */
    public String whocansee;
    public String picurl;
    public String usertagid;//用户选取标签ID
    /**
     * Defaults to false; its getter takes the boolean form isCreate_new_note instead of a get
     * prefix.
     */
    public boolean create_new_note;
    /**
     * Null until setAt is called; like relist, the list is held by reference.
     */
    public List<UserAt> at;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getNotebrief() {
        return notebrief;
    }

    public void setNotebrief(String notebrief) {
        this.notebrief = notebrief;
    }

    public String getIsauthorization() {
        return isauthorization;
    }

    public void setIsauthorization(String isauthorization) {
        this.isauthorization = isauthorization;
    }

    public String getElementid() {
        return elementid;
    }

    public void setElementid(String elementid) {
        this.elementid = elementid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getWhocansee() {
        return whocansee;
    }

    public void setWhocansee(String whocansee) {
        this.whocansee = whocansee;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUsertagid() {
        return usertagid;
    }

    public void setUsertagid(String usertagid) {
        this.usertagid = usertagid;
    }

    public List<UserAt> getAt() {
        return at;
    }

    public void setAt(List<UserAt> at) {
        this.at = at;
    }

    public List<ClassId> getRelist() {
        return relist;
    }

    public void setRelist(List<ClassId> relist) {
        this.relist = relist;
    }

    public boolean isCreate_new_note() {
        return create_new_note;
    }

    public void setCreate_new_note(boolean create_new_note) {
        this.create_new_note = create_new_note;
    }
}
