/*
 * Carries one user's profile: identity, contact and payment handles, counters, follow and VIP
 * state, paging fields and a UserExtras. It is Serializable and implements Crown by answering
 * getUserNick and getUserExtras(position) from its own fields while ignoring the position. The fan
 * and follow setters clamp to zero, and nickname and relation name pass through
 * EmojiText.replaceFaceCodes. getUserExtras routes the extras through UserUtils.checkUserExtras on
 * each read, and the remaining setters store values as given.
 */
package com.lanberix.huabar.new_version.model;

import app.util.UserUtils;
import app.util2.EmojiText;

import com.lanberix.huabar.new_version.interfaces.Crown;

import java.io.Serializable;

public class UserBean implements Serializable, Crown {
    public String address;
    public String alipay;
    public String birthday;
    public String credit;
    public int elementId;
    public String faceUrl;
    public int fansNum;
    public int followNum;
    public int followType;
    public int fromPage;
    public String jinLiId;
    public int grade;
    /**
     * Stored as an int but read through getIsVIP as a boolean.
     */
    public int isVIP;
    public String keyWord;
    public int operateStatus;
    public String orderId;
    public int page;
    public String painterType;
    public String qq;
    public String relationName;
    public String sectionCode;
    public String nickName;
    public String telephone;
    public String userJid;
    public String weChat;
    public int workNum;
    public boolean isChecked;
    /**
     * Written by setGender, so the gender setter and isMale refer to the same state.
     */
    public boolean isMale;
    /**
     * May be null until read. getUserExtras replaces it with the checked result, so the getter and
     * the raw field can differ until the first read.
     */
    public UserExtras userExtras;
    public int vipType;

    public String getAddress() {
        return address;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCredit() {
        return credit;
    }

    public int getElementId() {
        return elementId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFollowType() {
        return followType;
    }

    public int getFromPage() {
        return fromPage;
    }

    public int getGrade() {
        return grade;
    }

    /**
     * For example, an isVIP of 1 gives true, while 0, 2 or -1 give false. vipType is not
     * consulted.
     */
    public boolean getIsVIP() {
        return isVIP == 1;
    }

    public String getJinLiId() {
        return jinLiId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPage() {
        return page;
    }

    public String getPainterType() {
        return painterType;
    }

    public String getQq() {
        return qq;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getTelephone() {
        return telephone;
    }

    // the checked extras are stored back on the bean
    public UserExtras getUserExtras() {
        // The check runs again on each call, so a value replaced through setUserExtras is checked
        // at the next read, not when it is set.
        return userExtras = UserUtils.checkUserExtras(userExtras);
    }

    public String getUserJid() {
        return userJid;
    }

    /**
     * Ignores position and delegates to getUserExtras(), so Crown callers receive the same checked
     * and stored instance as direct callers.
     */
    @Override
    public UserExtras getUserExtras(int position) {
        return getUserExtras();
    }

    public String getWeChat() {
        return weChat;
    }

    public int getWorkNum() {
        return workNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setFansNum(int fansNum) {
        // Zero and negative inputs both end as 0: setFansNum(-5) stores 0, while setFansNum(12)
        // stores 12. setFollowNum applies the same rule. Only the setters clamp, so a direct write
        // to the public field can still hold a negative count.
        if (fansNum <= 0) {
            fansNum = 0;
        }

        this.fansNum = fansNum;
    }

    public void setFollowNum(int followNum) {
        if (followNum <= 0) {
            followNum = 0;
        }
        this.followNum = followNum;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Writes isMale: true sets it and false clears it.
     */
    public void setGender(boolean gender) {
        isMale = gender;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Converted at set time, so getNickName and getUserNick return the converted text without
     * further work.
     */
    public void setNickName(String nickName) {
        this.nickName = EmojiText.replaceFaceCodes(nickName);
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPainterType(String painterType) {
        this.painterType = painterType;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRelationName(String relationName) {
        this.relationName = EmojiText.replaceFaceCodes(relationName);
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserExtras(final UserExtras userExtras) {
        this.userExtras = userExtras;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    /**
     * Ignores position and returns nickName as stored.
     */
    @Override
    public String getUserNick(int position) {
        return nickName;
    }
}
