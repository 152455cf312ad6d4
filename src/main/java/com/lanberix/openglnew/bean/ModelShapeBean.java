/*
 * Holds one shape's title, file name, data URL and two picture URLs, one of them clickPicUrl, all
 * as strings behind plain getters and setters. Nothing is validated or derived, so any field that
 * was never set is returned as null. Being Serializable, the record can travel as a single value.
 */
package com.lanberix.openglnew.bean;

import java.io.Serializable;

public class ModelShapeBean implements Serializable {
    private String title;
    private String fileName;
    private String dataurl;
    private String picUrl;
    private String clickPicUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDataurl() {
        return dataurl;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getClickPicUrl() {
        return clickPicUrl;
    }

    public void setClickPicUrl(String clickPicUrl) {
        this.clickPicUrl = clickPicUrl;
    }
}
