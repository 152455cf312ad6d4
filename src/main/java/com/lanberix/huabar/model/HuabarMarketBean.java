package com.lanberix.huabar.model;

import app.model.ArticleInfo;

/**
 * A store goods item as the older request methods name it; it is read as the ArticleInfo the newer
 * parser makes from the same keys: wareid = rank, orderid = level, taobaourl = category,
 * weidianurl = link, picurl = cover, content = summary, priceinfo = tag, showinfo = source, color
 * = date.
 */
public class HuabarMarketBean extends ArticleInfo {
    public void setWareid(int wareid) {
        setRank(wareid);
    }

    public void setOrderid(int orderid) {
        setLevel(orderid);
    }

    public void setTaobaourl(String taobaourl) {
        setCategory(taobaourl);
    }

    public void setWeStoreUrl(String weStoreUrl) {
        setLink(weStoreUrl);
    }

    public void setPicurl(String picurl) {
        setCover(picurl);
    }

    public void setContent(String content) {
        setSummary(content);
    }

    public void setPrice(String price) {
        setTag(price);
    }

    public void setShowinfo(String showinfo) {
        setSource(showinfo);
    }

    public void setColor(String color) {
        setDate(color);
    }
}
