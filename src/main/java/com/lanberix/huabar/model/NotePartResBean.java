/*
 * Holds a result code, note id, uuid and comnum; the fields are package-private, so same-package
 * code can reach them without the accessors.
 */
package com.lanberix.huabar.model;

public class NotePartResBean {
    int resultcode;
    int noteid = 0;

    public int getComnum() {
        return comnum;
    }
    public void setComnum(int comnum) {
        this.comnum = comnum;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    String uuid;
    /**
     * comnum starts at -1 rather than 0 until setComnum is called.
     */
    int comnum =-1 ;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public int getNoteid() {
        return noteid;
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }
}
