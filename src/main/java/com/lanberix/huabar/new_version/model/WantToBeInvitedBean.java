/*
 * Holds one serializable record of plain fields: a page number, several id strings, title texts,
 * info, status, a price kept as a string, and a list of sample notes. Each setter stores its value
 * as given, except setSampleNotes, which copies the list it receives.
 */
package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.model.Note;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WantToBeInvitedBean implements Serializable {
    private int page;
    private String jid;
    private String cid;
    private String aid;
    private String title;
    private String cidTitle;
    private String info;
    private String status;
    private String price;

    /**
     * getSampleNotes returns this stored list itself, so a caller that edits the returned list
     * edits the bean.
     */
    private ArrayList<Note> sampleNotes;

    public ArrayList<Note> getSampleNotes() {
        return sampleNotes;
    }

    public void setSampleNotes(List<Note> sampleNotes) {
        // Null stays null, and any other list is copied into a new ArrayList. If a caller passes a
        // two-note list and clears it afterwards, the bean still holds both notes.
        this.sampleNotes = sampleNotes == null ? null : new ArrayList<Note>(sampleNotes);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCidTitle() {
        return cidTitle;
    }

    public void setCidTitle(String cidTitle) {
        this.cidTitle = cidTitle;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
