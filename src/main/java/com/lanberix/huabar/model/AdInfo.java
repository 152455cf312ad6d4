/*
 * Holds one ad as a picture url, a redirect url and a double ratio. It is Java-serializable, and
 * the ratio is 0.0 until set.
 */
package com.lanberix.huabar.model;

import java.io.Serializable;

public class AdInfo implements Serializable {
    private String redirectUrl;
    private String picUrl;
    private double ratio;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
