/*
 * Holds one material's title, file name, data URL and picture URL as strings, plus a dataExist
 * flag, each behind a plain getter and setter with no checks. The flag is false and the strings
 * are null until they are set. Being Serializable, the record can travel as a single value.
 */
package com.lanberix.openglnew.bean;

import java.io.Serializable;

public class ModelMaterialBean implements Serializable {
    private String title;
    private String fileName;
    private String dataurl;
    private String picUrl;
    private boolean dataExist;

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

    public boolean isDataExist() {
        return dataExist;
    }

    public void setDataExist(boolean dataExist) {
        this.dataExist = dataExist;
    }
}
