/*
 * Plain data holder for one note: its name, author name and avatar, note URL and jid, plus two
 * long values and six int counters or flags. Each field is reached through its own getter and
 * setter, which store and return values unchanged, and nothing here checks ranges or converts
 * units.
 */
package com.lanberix.huabar.model;

public class NetNote {
    private  String notename;  // 文件名称
    private  String authorname; // 作者名称
    private  String authorurl; // 作者头像
    private  String noteurl;   //  作品url地址
    /**
     * notetime and notesize are long, so values past the int range fit; like every primitive field
     * here, they read 0 until set.
     */
    private  long notetime;
    private  long notesize;
    /**
     * The class gives these ints no range or meaning, and their setters accept any int.
     */
    private  int stamp;
    private  int store;
    private  int praise;
    private  int comnum;
    private  int anon;
    private  int notetype;
    /**
     * Like the other String fields, jid stays null until setJid runs.
     */
    private  String jid;

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getAuthorurl() {
        return authorurl;
    }

    public void setAuthorurl(String authorurl) {
        this.authorurl = authorurl;
    }

    public String getNoteurl() {
        return noteurl;
    }

    public void setNoteurl(String noteurl) {
        this.noteurl = noteurl;
    }

    public long getNotetime() {
        return notetime;
    }

    public void setNotetime(long notetime) {
        this.notetime = notetime;
    }

    public long getNotesize() {
        return notesize;
    }

    public void setNotesize(long notesize) {
        this.notesize = notesize;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getComnum() {
        return comnum;
    }

    public void setComnum(int comnum) {
        this.comnum = comnum;
    }

    public int getAnon() {
        return anon;
    }

    public void setAnon(int anon) {
        this.anon = anon;
    }

    public int getNotetype() {
        return notetype;
    }

    public void setNotetype(int notetype) {
        this.notetype = notetype;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
