/*
 * Carries one room's details from a response and can be passed on by Java serialization. Most
 * fields map a lowercase response key through @JSONField, while answer, baseMapUrl and
 * ownerImUserId carry no key name. Four setters run text through StringFilter before storing it,
 * and setOwnerJid also derives ownerImUserId through JidUtils. A value written through a setter
 * can therefore differ from the same value assigned straight to the public field.
 */
package com.lanberix.huabar.http.model;

import common.base.app.im.xmpp.JidUtils;
import common.base.app.text.StringFilter;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Because the class is Serializable, every field must stay a serializable type; today all fields
 * are primitives or Strings.
 */
public class GetPaintingRoomResult implements Serializable {
    public String answer;
    public String baseMapUrl;
    /**
     * battleStatus, canvasType, isPrivate, needVip and roomType are plain ints; this class only
     * stores them and checks no range or allowed value.
     */
    @JSONField(name = "battlestatus")
    public int battleStatus;
    @JSONField(name = "splitcolumn")
    public int canvasColumns;
    @JSONField(name = "splitrow")
    public int canvasRows;
    @JSONField(name = "canvastype")
    public int canvasType;
    @JSONField(name = "cardpicurl")
    public String coverPicUrl;
    /**
     * createTime is a long, unlike the int counters, so it can hold values beyond the int range.
     */
    @JSONField(name = "createtime")
    public long createTime;
    @JSONField(name = "isprivate")
    public int isPrivate;
    @JSONField(name = "limittime")
    public int limitTime;
    @JSONField(name = "needvip")
    public int needVip;
    /**
     * The counts and limits read 0 when their keys are missing, so an absent limit looks the same
     * as a limit of 0.
     */
    @JSONField(name = "onlinenum")
    public int onlineCount;
    @JSONField(name = "ownerface")
    public String ownerFaceUrl;
    /**
     * ownerImUserId has no response key of its own and is normally filled from ownerJid by
     * setOwnerJid.
     */
    public String ownerImUserId;
    @JSONField(name = "ownerjid")
    public String ownerJid;
    @JSONField(name = "ownername")
    public String ownerNickname;
    @JSONField(name = "question")
    public String question;
    @JSONField(name = "briefpic")
    public String realTimePicUrl;
    @JSONField(name = "roompost")
    public String roomAnnouncement;
    @JSONField(name = "roomlimit")
    public int roomCapacity;
    @JSONField(name = "roomid")
    public String roomId;
    @JSONField(name = "roomname")
    public String roomName;
    @JSONField(name = "roomtype")
    public int roomType;
    @JSONField(name = "watchnum")
    public int visitorCount;
    @JSONField(name = "watchlimit")
    public int visitorCountLimit;

    public String getAnswer() {
        return answer;
    }

    public String getBaseMapUrl() {
        return baseMapUrl;
    }

    public int getBattleStatus() {
        return battleStatus;
    }

    public int getCanvasColumns() {
        return canvasColumns;
    }

    public int getCanvasRows() {
        return canvasRows;
    }

    public int getCanvasType() {
        return canvasType;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public int getNeedVip() {
        return needVip;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getOwnerFaceUrl() {
        return ownerFaceUrl;
    }

    public String getOwnerImUserId() {
        return ownerImUserId;
    }

    public String getOwnerJid() {
        return ownerJid;
    }

    public String getOwnerNickname() {
        return ownerNickname;
    }

    public String getQuestion() {
        return question;
    }

    public String getRealTimePicUrl() {
        return realTimePicUrl;
    }

    public String getRoomAnnouncement() {
        return roomAnnouncement;
    }

    public int getRoomCapacity() {
        return roomCapacity;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public int getVisitorCountLimit() {
        return visitorCountLimit;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setBaseMapUrl(String baseMapUrl) {
        this.baseMapUrl = baseMapUrl;
    }

    public void setBattleStatus(int battleStatus) {
        this.battleStatus = battleStatus;
    }

    public void setCanvasColumns(int canvasColumns) {
        this.canvasColumns = canvasColumns;
    }

    public void setCanvasRows(int canvasRows) {
        this.canvasRows = canvasRows;
    }

    public void setCanvasType(int canvasType) {
        this.canvasType = canvasType;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setNeedVip(int needVip) {
        this.needVip = needVip;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setOwnerFaceUrl(String ownerFaceUrl) {
        this.ownerFaceUrl = ownerFaceUrl;
    }

    /**
     * Calling this directly replaces the JID-derived value until setOwnerJid runs again.
     */
    public void setOwnerImUserId(String ownerImUserId) {
        this.ownerImUserId = ownerImUserId;
    }

    /**
     * Stores the raw JID and derives the IM user id from it in the same call. The two fields stay
     * in step only when ownerJid is changed here, because assigning the public field leaves
     * ownerImUserId unchanged.
     */
    public void setOwnerJid(String ownerJid) {
        this.ownerJid = ownerJid;
        setOwnerImUserId(JidUtils.toImUserId(ownerJid));
    }

    /**
     * Stores the nickname after StringFilter.filter, so the getter returns the filtered text
     * rather than the input.
     */
    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = StringFilter.filter(ownerNickname);
    }

    /**
     * The question gets the same filtering, and assigning the public field skips it.
     */
    public void setQuestion(String question) {
        this.question = StringFilter.filter(question);
    }

    public void setRealTimePicUrl(String realTimePicUrl) {
        this.realTimePicUrl = realTimePicUrl;
    }

    /**
     * The announcement is filtered on the way in, like the nickname.
     */
    public void setRoomAnnouncement(String roomAnnouncement) {
        this.roomAnnouncement = StringFilter.filter(roomAnnouncement);
    }

    public void setRoomCapacity(int roomCapacity) {
        this.roomCapacity = roomCapacity;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * The room name is also filtered, so a name set here may not equal the string passed in.
     */
    public void setRoomName(String roomName) {
        this.roomName = StringFilter.filter(roomName);
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public void setVisitorCountLimit(int visitorCountLimit) {
        this.visitorCountLimit = visitorCountLimit;
    }
}
