/*
 * Serializable holder of a URL, an ad URL, a count, a price and a text, with plain accessors;
 * unlike the int prices of the cover item, the price here is text.
 */
package com.lanberix.huabar.model;

import java.io.Serializable;

public class PhoneShellInfo implements Serializable {
    private String url;
    private String adurl;
    private int num;
    private String price;
    private String ctext;

    /**
     * Joins every field into one line for logging; a null field prints as "null" through string
     * concatenation instead of throwing.
     */
    @Override
    public String toString() {
        return "PhoneShellInfo{url=" + url + ", adurl=" + adurl + ", num=" + num + ", price=" + price
                + ", ctext=" + ctext + "}";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCtext() {
        return ctext;
    }

    public void setCtext(String ctext) {
        this.ctext = ctext;
    }
}
