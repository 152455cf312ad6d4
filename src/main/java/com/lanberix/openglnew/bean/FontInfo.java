/*
 * Holds one font's record: a numeric id; its name, size and language as strings; two URL strings,
 * one for a picture of the name and one for the font file; and two ints, existState and progress.
 * Every member is a plain getter or setter with no checks, so each value, including a null string,
 * is stored as given. Being Serializable, the record can be written or passed as a single object.
 */
package com.lanberix.openglnew.bean;

import java.io.Serializable;

public class FontInfo implements Serializable {
    private int fontId;
    private String name;
    private String fontSize;
    private String language;
    private String namePicUrl;
    private String fileUrl;
    private int existState;
    private int progress;

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNamePicUrl() {
        return namePicUrl;
    }

    public void setNamePicUrl(String namePicUrl) {
        this.namePicUrl = namePicUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getExistState() {
        return existState;
    }

    public void setExistState(int existState) {
        this.existState = existState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
