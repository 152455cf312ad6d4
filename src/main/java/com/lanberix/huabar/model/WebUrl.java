/*
 * Serializable holder of a URL with a start and an end index, both 0 until set; the setters take
 * any int with no check against each other or the URL length.
 */
package com.lanberix.huabar.model;

import java.io.Serializable;

public class WebUrl implements Serializable {
    private String webUrl;
    private int startIndex;
    private int endIndex;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
