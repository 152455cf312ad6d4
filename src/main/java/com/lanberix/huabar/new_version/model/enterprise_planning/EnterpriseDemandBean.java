/*
 * Holds one enterprise demand entry as shown in a list, with reqType, sortType, rankType and page
 * values kept beside it. Two setters change what they receive: the server nick goes through emoji
 * face-code replacement, and time is converted from seconds to milliseconds. All other accessors
 * store and return values unchanged.
 */
package com.lanberix.huabar.new_version.model.enterprise_planning;

import app.util2.EmojiText;

public class EnterpriseDemandBean {
    public String reqType;
    public String sortType;
    public String rankType;
    /**
     * Set only through setPage or the public field; nothing in this class advances it.
     */
    public int page;

    public String eid;
    public String title; // 标题
    public float price; // 价格
    public String publisherJid; // 发布人的jid
    public String serverNick;
    public String orderId;
    /**
     * Kept as a float here, while the detail bean stores imprest as a string, so comparing the two
     * needs a conversion.
     */
    public float imprest;
    public String endTime; // 结束时间
    public String content; // 内容
    public int biddersNum; // 投标人数
    /**
     * Holds milliseconds once set through setTime; a value written straight to the public field
     * keeps whatever unit it had.
     */
    public long time;
    public String status;
    public String painterJid;


    public int getBiddersNum() {
        return biddersNum;
    }

    public String getContent() {
        return content;
    }

    public String getEid() {
        return eid;
    }

    public String getEndTime() {
        return endTime;
    }

    public float getImprest() {
        return imprest;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPage() {
        return page;
    }

    public String getPainterJid() {
        return painterJid;
    }

    public float getPrice() {
        return price;
    }

    public String getPublisherJid() {
        return publisherJid;
    }

    public String getRankType() {
        return rankType;
    }

    public String getReqType() {
        return reqType;
    }

    public String getServerNick() {
        return serverNick;
    }

    public String getSortType() {
        return sortType;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setBiddersNum(int biddersNum) {
        this.biddersNum = biddersNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImprest(float imprest) {
        this.imprest = imprest;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPainterJid(String painterJid) {
        this.painterJid = painterJid;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPublisherJid(String publisherJid) {
        this.publisherJid = publisherJid;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setServerNick(String serverNick) {
        // Face codes in the nick are replaced before storing, so getServerNick returns the
        // converted text, not the raw value passed in.
        this.serverNick = EmojiText.replaceFaceCodes(serverNick);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        // Input is seconds and is stored as milliseconds: 90 becomes 90000.
        this.time = time * 1000;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
