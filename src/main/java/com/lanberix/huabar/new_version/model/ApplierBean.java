/*
 * Holds one applicant's record, an inherited User plus application id, text, coin amount, time,
 * status and extras, and exposes it through the Crown interface.
 */
package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.new_version.interfaces.Crown;

public class ApplierBean extends User implements Crown {
    public int applyId;
    public String content;
    public int applyCoin;
    public long applyTime;
    public String applyStatus;
    public UserExtras userExtras;
    /**
     * Defaults to "n", so the button stays hidden until a setter stores "y" in any letter case.
     */
    public String showButton = "n";

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getApplyCoin() {
        return applyCoin;
    }

    public void setApplyCoin(int applyCoin) {
        this.applyCoin = applyCoin;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public UserExtras getUserExtras() {
        return userExtras;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }

    /**
     * The index is ignored, and every position returns the same single extras object.
     */
    @Override
    public UserExtras getUserExtras(int i) {
        return userExtras;
    }

    /**
     * Also ignores the index and returns the nickname inherited from User.
     */
    @Override
    public String getUserNick(int i) {
        return getNickname();
    }

    public void setShowButton(String showButton) {
        this.showButton = showButton;
    }

    /**
     * Compares against "y" without regard to case, so null or any other value, such as "n" or
     * "yes", gives false.
     */
    public boolean showButton(){
        return "y".equalsIgnoreCase(showButton);
    }
}
