/*
 * Holds one feed item that the app fills field by field and then renders, with dynamicType telling
 * posts, notes, avatars, ads and 3D entries apart. It also supplies the user extras and nickname
 * that the Crown interface asks for. The setters for name, headline and both nicknames pass their
 * input through EmojiText.replaceFaceCodes when the value is stored. The content text is instead
 * converted each time it is read, so a public field may hold raw or converted text depending on
 * how it was set. Width and height arrive as strings and are parsed to ints when set.
 */
package com.lanberix.huabar.model;

import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicBean implements Serializable, Crown {
    /**
     * Values for dynamicType. isNote and isAvatar compare against raw numbers as well, so 4, 5 and
     * 6, which have no constant here, also count as notes.
     */
    public static final int TYPE_POST = 0;
    public static final int TYPE_NOTE = 1;
    public static final int TYPE_AVATAR = 2;
    public static final int TYPE_AD = 3;
    public static final int TYPE_3D = 7;

    /**
     * Fixed so that serialized beans keep loading after fields change. Altering it makes
     * previously serialized instances fail with InvalidClassException.
     */
    public static final long serialVersionUID = -4422241685913711386L;
    /**
     * Stored raw. getConcent converts face codes on every call, so reading this field directly
     * skips that conversion.
     */
    public String concent;
    public String dynamicName;
    public String faceUrl;
    public String dynamicUrl;
    public int dynamicType;
    public long dynamicCreatetime;
    public String dynamicId;
    public String dynamicJid;
    public int dynamicReqid;
    public int dynamicReqid2;
    public String dynamicHeadline;
    public String imageMaxUrl;
    public ArrayList<Integer> labelList;
    public String painterType;
    public String jinLiId;
    public double aspectratio;
    public int bookid = 0;
    /**
     * Starts as the empty string, which makes isTradable return true until another status is set.
     */
    public String tradingStatus = "";
    public int height;
    public int width;
    public String authorNick;
    public String ownerNick;
    public String replyNum;
    public int grade;
    public String forumName;
    public int praise = 0;
    public int ismember;
    public ArrayList<Note> attachList;
    public UserExtras userExtras;
    public NativeExpressADView nativeADView;

    public double getAspectratio() {
        return aspectratio;
    }

    public ArrayList<Note> getAttachList() {
        return attachList;
    }

    public String getAuthorNick() {
        return authorNick;
    }

    public int getBookid() {
        return bookid;
    }

    /**
     * Converts on every read rather than once in the setter, so repeated reads repeat the work and
     * a null field goes straight to replaceFaceCodes.
     */
    public String getConcent() {
        return EmojiText.replaceFaceCodes(concent);
    }

    public long getDynamicCreatetime() {
        return dynamicCreatetime;
    }

    public String getDynamicHeadline() {
        return dynamicHeadline;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getDynamicJid() {
        return dynamicJid;
    }

    public String getDynamicName() {
        return dynamicName;
    }

    public int getDynamicReqid() {
        return dynamicReqid;
    }

    public int getDynamicReqid2() {
        return dynamicReqid2;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getForumName() {
        return forumName;
    }

    public int getGrade() {
        return grade;
    }

    public int getHeight() {
        return height;
    }

    public String getImageMaxUrl() {
        return imageMaxUrl;
    }

    public int getIsmember() {
        return ismember;
    }

    public String getJinLiId() {
        return jinLiId;
    }

    public ArrayList<Integer> getLabelList() {
        return labelList;
    }

    public NativeExpressADView getNativeADView() {
        return nativeADView;
    }

    public String getOwnerNick() {
        return ownerNick;
    }

    public String getPainterType() {
        return painterType;
    }

    public int getPraise() {
        return praise;
    }

    public String getReplyNum() {
        // Whenever AppHelper.isBlank accepts the stored value, callers get "0" instead, so the
        // count can be shown without a null check. Any other value, such as "12", comes back
        // unchanged.
        if (AppHelper.isBlank(replyNum)) {
            return "0";
        }
        return replyNum;
    }

    public String getTradingStatus() {
        return tradingStatus;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAvatar() {
        return dynamicType == 3;
    }

    public boolean isNote() {
        // Five values count as notes: 2, 4, 5, 6 and TYPE_3D (7). Values 0, 1 and 3 do not.
        return dynamicType == 2 || dynamicType == 4 || dynamicType == 5
                || dynamicType == 6 || dynamicType == TYPE_3D;
    }

    public boolean isTradable() {
        // Putting the literal first means a null tradingStatus returns false instead of throwing.
        // The initial empty value returns true.
        return "".equals(tradingStatus);
    }

    public void setAspectratio(double aspectratio) {
        this.aspectratio = aspectratio;
    }

    public void setAttachList(ArrayList<Note> attachList) {
        this.attachList = attachList;
    }

    /**
     * Converted on write, unlike the content, so the field already holds the converted text.
     */
    public void setAuthorNick(String authorNick) {
        this.authorNick = EmojiText.replaceFaceCodes(authorNick);
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public void setConcent(String concent) {
        this.concent = concent;
    }

    public void setDynamicCreatetime(long dynamicCreatetime) {
        this.dynamicCreatetime = dynamicCreatetime;
    }

    public void setDynamicHeadline(String dynamicHeadline) {
        this.dynamicHeadline = EmojiText.replaceFaceCodes(dynamicHeadline);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicJid(String dynamicJid) {
        this.dynamicJid = dynamicJid;
    }

    public void setDynamicName(String dynamicName) {
        this.dynamicName = EmojiText.replaceFaceCodes(dynamicName);
    }

    public void setDynamicReqid(int dynamicReqid) {
        this.dynamicReqid = dynamicReqid;
    }

    public void setDynamicReqid2(int dynamicReqid2) {
        this.dynamicReqid2 = dynamicReqid2;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHeight(String height) {
        // Parses decimal text, so "480" becomes 480. A null, empty or non-numeric argument throws
        // NumberFormatException before the assignment, leaving the old height in place.
        this.height = Integer.parseInt(height);
    }

    public void setImageMaxUrl(String imageMaxUrl) {
        this.imageMaxUrl = imageMaxUrl;
    }

    public void setIsmember(int ismember) {
        this.ismember = ismember;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    public void setLabelList(ArrayList<Integer> labelList) {
        this.labelList = labelList;
    }

    public void setNativeADView(NativeExpressADView nativeADView) {
        this.nativeADView = nativeADView;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = EmojiText.replaceFaceCodes(ownerNick);
    }

    public void setPainterType(String painterType) {
        this.painterType = painterType;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setTradingStatus(String tradingStatus) {
        this.tradingStatus = tradingStatus;
    }

    public void setWidth(String width) {
        // Same parsing as setHeight: "720" gives 720, and bad text throws before width changes.
        this.width = Integer.parseInt(width);
    }

    public UserExtras getUserExtras() {
        // Stores whatever UserUtils.defaultIfNull returns back into the field, so this getter
        // changes state and later direct reads of the field see that same object.
        return userExtras = UserUtils.defaultIfNull(userExtras);
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }

    /**
     * The Crown position argument is ignored, because one bean carries a single set of extras.
     */
    @Override
    public UserExtras getUserExtras(int position) {
        return getUserExtras();
    }

    /**
     * Returns dynamicName, which is already converted when it was set through setDynamicName; the
     * position argument is ignored.
     */
    @Override
    public String getUserNick(int position) {
        return dynamicName;
    }
}
