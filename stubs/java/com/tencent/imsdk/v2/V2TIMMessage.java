// Stand-in for the Tencent IM SDK v2: a message (text or sound) with its sender.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    private String msgID;
    private String sender;
    private String nickName;
    private String faceUrl;
    private String groupID;
    private V2TIMTextElem textElem;
    private V2TIMSoundElem soundElem;
    private boolean excludedFromLastMessage;
    private boolean excludedFromUnreadCount;

    public V2TIMMessage() {
    }

    V2TIMMessage(String msgID, String sender, V2TIMTextElem textElem, V2TIMSoundElem soundElem) {
        this.msgID = msgID;
        this.sender = sender;
        this.textElem = textElem;
        this.soundElem = soundElem;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Nick name and face url stay null for every message made here, since sendGroupMessage clears
     * both, whereas the real SDK fills them from the sender's profile.
     */
    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupID() {
        return groupID;
    }

    void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    void setSenderProfile(String sender, String nickName, String faceUrl) {
        this.sender = sender;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public boolean isExcludedFromLastMessage() {
        return excludedFromLastMessage;
    }

    public void setExcludedFromLastMessage(boolean excluded) {
        excludedFromLastMessage = excluded;
    }

    public boolean isExcludedFromUnreadCount() {
        return excludedFromUnreadCount;
    }

    public void setExcludedFromUnreadCount(boolean excluded) {
        excludedFromUnreadCount = excluded;
    }
}
