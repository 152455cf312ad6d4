/*
 * Serializable holder of one cover item's title, text, picture URL, prices, purchase flag,
 * validity and purchase count, with plain getters and setters that store whatever they are given.
 */
package com.lanberix.huabar.model;

import java.io.Serializable;

public class PersonalCoverBean implements Serializable {
    private int orderid;
    private String title;
    private String content;
    private String picurl;
    /**
     * Both prices are whole ints that default to 0 when never set, so an unset price reads the
     * same as a free one.
     */
    private int price;
    private int memberprice;
    /**
     * The purchase flag is text rather than a boolean: it holds exactly the string that was set,
     * and null when never set.
     */
    private String isbuy;
    private String validity;
    /**
     * A plain int, so it can hold a negative value if one is set.
     */
    private int buynum;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(int memberprice) {
        this.memberprice = memberprice;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getBuynum() {
        return buynum;
    }

    public void setBuynum(int buynum) {
        this.buynum = buynum;
    }
}
