/*
 * Holds one entry of a picture book as plain fields: ids, author, text, url, counts and UI flags.
 * It meets the Crown interface by giving the stored nickname and author extras for any type
 * argument. The native ad view is transient, so Java serialization skips it and a deserialized
 * copy has it as null. Membership is stored as an int and read as a boolean.
 */
package com.lanberix.huabar.model;

import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;

public class BookBeanNew implements Crown, Serializable {
    private int bookid;
    private int noteid;
    private int orderid;
    private String jid;
    private String nickname;
    private String faceurl;
    private String title;
    private String content;
    private String url;
    private String elementType;
    private int praise;
    private int bookstatus;
    private int pageNum;
    private float aspectratio;
    private int currentCount;
    private int totalCount;
    /**
     * The string counts are separate from currentCount and totalCount; neither is worked out from
     * the other.
     */
    private String bookCurrentCount;
    private String bookTotalCount;
    /**
     * Both flags are false until set; this class only stores them.
     */
    private boolean checked;
    private boolean adClose;

    /**
     * Stored as the raw int given to setMember; there is no getter for the int itself.
     */
    private int member;
    private UserExtras authorUserExtras;
    /**
     * transient: Java serialization leaves this view out, so it must be set again after a copy is
     * deserialized.
     */
    private transient NativeExpressADView nativeADView;

    public boolean isMember() {
        // Only 1 counts as a member; 0, 2 or -1 all give false.
        return member == 1;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public UserExtras getAuthorUserExtras() {
        return authorUserExtras;
    }

    public void setAuthorUserExtras(UserExtras authorUserExtras) {
        this.authorUserExtras = authorUserExtras;
    }

    public NativeExpressADView getNativeADView() {
        return nativeADView;
    }

    public void setNativeADView(NativeExpressADView nativeADView) {
        this.nativeADView = nativeADView;
    }

    @Override
    public String getUserNick(int type) {
        // The type argument is ignored, so every type gives the same nickname.
        return nickname;
    }

    @Override
    public UserExtras getUserExtras(int type) {
        // The type argument is ignored here too; the stored author extras, or null, are returned.
        return authorUserExtras;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getNoteid() {
        return noteid;
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getBookstatus() {
        return bookstatus;
    }

    public void setBookstatus(int bookstatus) {
        this.bookstatus = bookstatus;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public float getAspectratio() {
        return aspectratio;
    }

    public void setAspectratio(float aspectratio) {
        this.aspectratio = aspectratio;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getBookCurrentCount() {
        return bookCurrentCount;
    }

    public void setBookCurrentCount(String bookCurrentCount) {
        this.bookCurrentCount = bookCurrentCount;
    }

    public String getBookTotalCount() {
        return bookTotalCount;
    }

    public void setBookTotalCount(String bookTotalCount) {
        this.bookTotalCount = bookTotalCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAdClose() {
        return adClose;
    }

    public void setAdClose(boolean adClose) {
        this.adClose = adClose;
    }
}
