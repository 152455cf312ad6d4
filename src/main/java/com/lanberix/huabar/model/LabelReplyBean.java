/*
 * Carries one reply: its ids, text, author nickname and jid, creation time, attached Note list,
 * author UserExtras and mentioned users. The headline, reply text and nickname setters pass their
 * input through FourBytesCheck.hbsign2emoji before storing, so their getters return the converted
 * form. The @Override methods answer from this object's own fields (nickname, UserExtras, the
 * stored UserAt list and the reply text) and ignore their type arguments.
 */
package com.lanberix.huabar.model;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.utils.FourBytesCheck;

import java.util.ArrayList;
import java.util.List;

public class LabelReplyBean implements Crown, At {
    /**
     * Only isRead has an explicit initializer; replayid2, grade and isMember start at 0 anyway as
     * Java int defaults, so all four read 0 until set.
     */
    private int replayid2, grade, isMember, isRead = 0;
    /**
     * Only replyStatus is initialized, to an empty string; replayPhoto, postTitle, headLine and
     * painterType stay null until their setters run.
     */
    private String replayPhoto, replyStatus = "", postTitle, headLine, painterType;
    private int replyId;
    private String replyCText;
    private String jinLiId;
    private int num = 0;
    private String replyJid;
    private String replyNickName;
    private long replyCreateTime;
    /**
     * Stored and returned by reference, because the setter does not copy, so later changes to the
     * caller's list show through the getter.
     */
    private ArrayList<Note> replyAttachList;

    private UserExtras userExtras;
    private List<UserAt> atList;

    public UserExtras getUserExtras() {
        return userExtras;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }

    public String getPainterType() {
        return painterType;
    }

    public void setPainterType(String painterType) {
        this.painterType = painterType;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }


    public int getGrade() {
        return grade;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getReplayPhoto() {
        return replayPhoto;
    }

    public void setReplayPhoto(String replayPhoto) {
        this.replayPhoto = replayPhoto;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getReplayid2() {
        return replayid2;
    }

    public void setReplayid2(int replayid2) {
        this.replayid2 = replayid2;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }


    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        // Converted on the way in, so setting a new headline converts the new raw value, not the
        // stored one.
        this.headLine = FourBytesCheck.hbsign2emoji(headLine);
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int visitId) {
        this.replyId = visitId;
    }

    public String getReplyCText() {
        return replyCText;
    }

    public void setReplyCText(String replyCText) {
        // Because the conversion happens here, getAtContent, which reads through getReplyCText,
        // also sees the converted text.
        this.replyCText = FourBytesCheck.hbsign2emoji(replyCText);
    }

    public String getReplyJid() {
        return replyJid;
    }

    public void setReplyJid(String replyJid) {
        this.replyJid = replyJid;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = FourBytesCheck.hbsign2emoji(replyNickName);
    }

    public ArrayList<Note> getReplyAttachList() {
        return replyAttachList;
    }

    public void setReplyAttachList(ArrayList<Note> replyAttachList) {
        this.replyAttachList = replyAttachList;
    }

    public String getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }


    public long getReplyCreateTime() {
        return replyCreateTime;
    }

    public void setReplyCreateTime(long replyCreateTime) {
        this.replyCreateTime = replyCreateTime;
    }


    public String getJinLiId() {
        return jinLiId;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    @Override
    public String getUserNick(int type) {
        return replyNickName;
    }

    @Override
    public UserExtras getUserExtras(int type) {
        return userExtras;
    }

    public void setAtList(List<UserAt> atList) {
        this.atList = atList;
    }

    @Override
    public List<UserAt> getAtList(int... type) {
        return atList;
    }

    @Override
    public String getAtContent(int... type) {
        // Goes through the getter rather than the field, so the mention content is the converted
        // reply text.
        return getReplyCText();
    }
}
