/*
 * Carries the media links, counters and request type for one web space item, with one conversion:
 * the ischange flag arrives as text and is stored as a boolean.
 */
package com.lanberix.huabar.new_version.model._3d;

public class WebSpaceExtras {
    public String picurl;
    public String voiceurl;
    public String title;
    public String dataurl;
    public String modeldataurl;
    public String spacedataurl;
    public String elementid;
    public String reqtype;
    public String spaceid;
    public int playnum;
    public int praise;
    public String chartleturl;
    public boolean ischange;
    public final String TYPE_ELEMENT = "element";

    public String getPicurl() {
        return picurl;
    }

    public String getTitle() {
        return title;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public String getReqtype() {
        return reqtype;
    }

    public int getPlaynum() {
        return playnum;
    }

    public int getPraise() {
        return praise;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setIschange(String ischange) {
        // "Y" or "y" sets the flag; null, "n" or any other text clears it, since equalsIgnoreCase
        // returns false for null.
        this.ischange = "y".equalsIgnoreCase(ischange) ? true : false;
    }

    /**
     * Reflects only the last setIschange call; the flag is false by default.
     */
    public boolean isChange() {
        return ischange;
    }
}
