/*
 * Holds one order record that links a painter jid and a customer jid, with ids, title, type,
 * price, fan count, times, deposit, note image URLs, the other party's name, status, paging and
 * read state. Several setters change their input: the title and name go through EmojiText, the
 * painter flag is parsed from "y", and the publish time is turned into a display string.
 */
package com.lanberix.huabar.new_version.model;

import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;

public class ManuscriptServiceBean {
    public String orderId;
    public String title;
    public String requestType;
    public String price;
    public String fansNum;
    public String publishTime;
    public String endTime;
    public String cashPledge;
    public String cid;
    public String noteUrl;
    public String noteSmallUrl;
    public String opposeName;
    public String painterJid;
    public String customerJid;
    /**
     * Starts as "wait" until setOrderStatus stores another value.
     */
    public String orderStatus = "wait";
    public boolean isPainter;
    public int page;
    /**
     * Starts at -1, so a record whose read status was never set can be told apart from one set to
     * 0.
     */
    public int readStatus = -1;

    public String getCashPledge() {
        return cashPledge;
    }

    public String getCid() {
        return cid;
    }

    public String getCustomerJid() {
        return customerJid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getNoteSmallUrl() {
        return noteSmallUrl;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public String getOpposeName() {
        return opposeName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPainterJid() {
        return painterJid;
    }

    public String getPrice() {
        return price;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPainter() {
        return isPainter;
    }

    public int getPage() {
        return page;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Only "y", in any letter case, makes this true; null or "n" gives false.
     */
    public void setIsPainter(String isPainter) {
        this.isPainter = "y".equalsIgnoreCase(isPainter);
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setCashPledge(String cashPledge) {
        this.cashPledge = cashPledge;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCustomerJid(String customerJid) {
        this.customerJid = customerJid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public void setNoteSmallUrl(String noteSmallUrl) {
        this.noteSmallUrl = noteSmallUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public void setOpposeName(String opposeName) {
        // The other party's name passes through EmojiText.replaceFaceCodes before it is stored, as
        // the title does in setTitle.
        this.opposeName = EmojiText.replaceFaceCodes(opposeName);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPainterJid(String painterJid) {
        this.painterJid = painterJid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Takes seconds and multiplies them by 1000 to get milliseconds. It formats them with a
     * year-month-day hour:minute pattern and wraps the result in R.string.time_publish. So
     * getPublishTime returns display text, not a number, while endTime is stored exactly as given.
     */
    public void setPublishTime(long time) {
        this.publishTime = UiUtils.getFormattedString(R.string.time_publish,
                AppHelper.formatDate(time * 1000, "yyyy年MM月dd日 HH:mm"));
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setTitle(String title) {
        this.title = EmojiText.replaceFaceCodes(title);
    }
}
