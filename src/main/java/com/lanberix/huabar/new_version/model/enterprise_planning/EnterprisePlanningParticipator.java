/*
 * Holds one bidder on an enterprise demand: profile figures, bid text and price, reference images
 * and a VIP flag. It implements Crown and answers nick and extras lookups without using the level
 * argument. Counts and price arrive and stay as text, while score is a float.
 */
package com.lanberix.huabar.new_version.model.enterprise_planning;

import app.util.UserUtils;
import app.util2.EmojiText;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.util.ArrayList;

public class EnterprisePlanningParticipator implements Crown {
    public String jid;
    public String faceUrl;  // 头像
    public String grade; // 等级
    /**
     * Text, not a number; callers parse it before any arithmetic.
     */
    public String fansnum; // 粉丝数
    public String notenum; // 作画数
    public String content; // 描述
    public String bidid;
    public String nickname;
    public String price; // 价格
    public float score; // 评分
    public boolean isBidded;
    public String jinLiId;
    /**
     * Set through setVip, which takes a numeric flag rather than a boolean.
     */
    public boolean isVip;
    public String painterType;
    public String custom_button;

    public ArrayList<Note> referenceImages; // 参考图片
    /**
     * Null until setUserExtras or the first getUserExtras call fills it.
     */
    public UserExtras userExtras;

    public String getBidid() {
        return bidid;
    }

    public String getContent() {
        return content;
    }

    public String getCustom_button() {
        return custom_button;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFansnum() {
        return fansnum;
    }

    public String getGrade() {
        return grade;
    }

    public String getJid() {
        return jid;
    }

    public String getJinLiId() {
        return jinLiId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotenum() {
        return notenum;
    }

    public String getPainterType() {
        return painterType;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<Note> getReferenceImages() {
        return referenceImages;
    }

    public float getScore() {
        return score;
    }

    public boolean isBidded() {
        return isBidded;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setBidded(boolean bidded) {
        isBidded = bidded;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Named in camel case, but writes the custom_button field that getCustom_button reads.
     */
    public void setCustomButton(String custom_button) {
        this.custom_button = custom_button;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    public void setNickname(String nickname) {
        // Face codes are replaced before storing, so getNickname and getUserNick return the
        // converted text.
        this.nickname = EmojiText.replaceFaceCodes(nickname);
    }

    public void setNotenum(String notenum) {
        this.notenum = notenum;
    }

    public void setPainterType(String painterType) {
        this.painterType = painterType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReferenceImages(ArrayList<Note> referenceImages) {
        this.referenceImages = referenceImages;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setVip(int isVip) {
        // Only 1 counts as VIP; 0, 2 or any other value gives false.
        this.isVip = (isVip == 1);
    }

    @Override
    public String getUserNick(int level) {
        // level is ignored, so every level gets the same nickname.
        return getNickname();
    }

    @Override
    public UserExtras getUserExtras(int level) {
        // The result of defaultIfNull is stored back into the field, so a null extras is replaced
        // once and later calls share that object; level is ignored here too.
        userExtras = UserUtils.defaultIfNull(userExtras);
        return userExtras;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }
}
