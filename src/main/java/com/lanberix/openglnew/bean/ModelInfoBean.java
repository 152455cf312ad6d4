/*
 * Plain data holder with fifteen String fields and two int fields, high and width, each paired
 * with a getter and setter that read or write it directly. The fields are also public, so code can
 * bypass the accessors, and no value is checked, converted or derived.
 */
package com.lanberix.openglnew.bean;

/**
 * No constructor is declared, so a new instance starts with every String null and high and width
 * at zero until set.
 */
public class ModelInfoBean {

    public String backgroundurl;
    public String blank;
    public String chartleturl;
    public String cmdurl;
    public String dataurl;
    public String elementid;
    public String export;
    /**
     * Stored as a plain int beside width; nothing in this class relates the two values.
     */
    public int high;
    /**
     * Held as a String rather than a boolean, so any text is accepted.
     */
    public String ischange;
    public String picurl;
    /**
     * Kept as text like praise below; no numeric parsing happens here.
     */
    public String playnum;
    public String praise;
    public String reqtype;
    public String spacechartleturl;
    public String spaceid;
    public String voiceurl;
    public int width;

    public String getBackgroundurl() {
        return backgroundurl;
    }

    public String getBlank() {
        return blank;
    }

    public String getChartleturl() {
        return chartleturl;
    }

    public String getCmdurl() {
        return cmdurl;
    }

    public String getDataurl() {
        return dataurl;
    }

    public String getElementid() {
        return elementid;
    }

    public String getExport() {
        return export;
    }

    public int getHigh() {
        return high;
    }

    public String getIschange() {
        return ischange;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPlaynum() {
        return playnum;
    }

    public String getPraise() {
        return praise;
    }

    public String getReqtype() {
        return reqtype;
    }

    public String getSpacechartleturl() {
        return spacechartleturl;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public int getWidth() {
        return width;
    }

    public void setBackgroundurl(String backgroundurl) {
        this.backgroundurl = backgroundurl;
    }

    public void setBlank(String blank) {
        this.blank = blank;
    }

    public void setChartleturl(String chartleturl) {
        this.chartleturl = chartleturl;
    }

    public void setCmdurl(String cmdurl) {
        this.cmdurl = cmdurl;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public void setElementid(String elementid) {
        this.elementid = elementid;
    }

    public void setExport(String export) {
        this.export = export;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setIschange(String ischange) {
        this.ischange = ischange;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }

    public void setSpacechartleturl(String spacechartleturl) {
        this.spacechartleturl = spacechartleturl;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
