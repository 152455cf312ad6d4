/*
 * Carries one note image as a serializable bean with plain getters and setters over public fields.
 * It holds the image URLs at several sizes, the owner jid and face URL, the title, the pixel size
 * and aspect ratio, a relation string and an integer list. The image view bound to the note lives
 * only in memory and is dropped when the object is serialized.
 */
package com.lanberix.huabar.model;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;

public class NoteSimple implements Serializable {
    /**
     * Fixed so that stored or passed instances stay compatible as fields change. Changing it makes
     * old serialized forms fail with InvalidClassException.
     */
    public static final long serialVersionUID = -3176655018891569752L;
    public String url;
    public String jid;
    public String noteTitle;
    public String midUrl;
    public String wifiUrl;
    /**
     * Kept as a float here, while DynamicBean stores its ratio as a double, so copying from one to
     * the other needs a cast.
     */
    public float aspectratio;
    public int noteWidth;
    public int noteHeight;
    public int noteid;
    public String relation;
    public String faceurl;
    /**
     * Transient, so Java serialization does not write it. A deserialized copy has a null
     * imageView, and the view must be set again through setImageView before it is used.
     */
    public transient SimpleDraweeView imageView;
    public ArrayList<Integer> relist2;

    public float getAspectratio() {
        return aspectratio;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public String getJid() {
        return jid;
    }

    public String getMidUrl() {
        return midUrl;
    }

    public int getNoteHeight() {
        return noteHeight;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public int getNoteWidth() {
        return noteWidth;
    }

    public int getNoteid() {
        return noteid;
    }

    public String getRelation() {
        return relation;
    }

    public ArrayList<Integer> getRelist2() {
        return relist2;
    }

    public String getUrl() {
        return url;
    }

    public String getWifiUrl() {
        return wifiUrl;
    }

    public void setAspectratio(float aspectratio) {
        this.aspectratio = aspectratio;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMidUrl(String midUrl) {
        this.midUrl = midUrl;
    }

    public void setNoteHeight(int noteHeight) {
        this.noteHeight = noteHeight;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setNoteWidth(int noteWidth) {
        this.noteWidth = noteWidth;
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRelist2(ArrayList<Integer> relist2) {
        this.relist2 = relist2;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWifiUrl(String wifiUrl) {
        this.wifiUrl = wifiUrl;
    }

}
