package com.lanberix.huabar.model;

import java.io.Serializable;

public class HuabarMarketBean implements Serializable {
    private int wareid;
    private int orderid;
    private String taobaourl;
    private String weStoreUrl;
    private String title;
    private String picurl;
    private String content;
    private String price;
    private String showinfo;
    private String color;

    public int getWareid() {
        return wareid;
    }

    public void setWareid(int wareid) {
        this.wareid = wareid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getTaobaourl() {
        return taobaourl;
    }

    public void setTaobaourl(String taobaourl) {
        this.taobaourl = taobaourl;
    }

    public String getWeStoreUrl() {
        return weStoreUrl;
    }

    public void setWeStoreUrl(String weStoreUrl) {
        this.weStoreUrl = weStoreUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowinfo() {
        return showinfo;
    }

    public void setShowinfo(String showinfo) {
        this.showinfo = showinfo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
