/*
 * Mutable bean for one half of a note: uuid, num, comnum, notetype, headline, anon, points and the
 * notepart text, each with a getter and setter that store values unchanged.
 */
package com.lanberix.huabar.model;

public class NotePartBean {
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private String uuid;
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int num;
    public int getComnum() {
        return comnum;
    }

    public void setComnum(int comnum) {
        this.comnum = comnum;
    }

    private int comnum;
    public int getNotetype() {
        return notetype;
    }

    public void setNotetype(int notetype) {
        this.notetype = notetype;
    }

    /**
     * setNotetype does not check the value, so ints other than 1 or 2 are kept as given.
     */
    private int notetype;  // 1:上半联,2:下半联
    // 标题
    private String headline;
    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }
    private int anon;
    public int getAnon() {
        return anon;
    }

    public void setAnon(int anon) {
        this.anon = anon;
    }
    private int  points; // 积分值


    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Stored and returned as the same string; no encoding or decoding happens in this class.
     */
    private String notepart ; // base64

    public String getNotepart() {
        return notepart;
    }

    public void setNotepart(String notepart) {
        this.notepart = notepart;
    }
}
