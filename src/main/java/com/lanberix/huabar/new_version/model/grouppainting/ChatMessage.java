/*
 * Wraps one IM SDK message for the group painting chat and gives sender and content values with
 * fallbacks: a null message yields empty strings, zero duration or false. Text and nickname are
 * run through StringFilter once and cached in public fields, so later reads skip the filter.
 * Message type and member type are plain values that the caller sets.
 */
package com.lanberix.huabar.new_version.model.grouppainting;

import android.text.TextUtils;

import common.base.app.text.StringFilter;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;

/**
 * 功能:群绘对应的聊天信息基类
 */
public class ChatMessage {

    /**
     * Source message; every getter that reads from it checks it for null first.
     */
    public V2TIMMessage v2TIMMessage;

    //缓存一个text
    public String text;

    //发言人的昵称
    public String senderNickname;


    //消息类型
    public String msgType;

    //缓存一个发言人的身份
    public int senderRoomMemberType;

    public String getMsgText() {
        if (v2TIMMessage == null) {
            return "";
        }
        V2TIMTextElem v2TIMTextElem = v2TIMMessage.getTextElem();
        if (v2TIMTextElem == null) {
            return "";
        }
        // The cache is consulted only after both null checks, so a message without a text element
        // returns "" even when text is already filled; setV2TIMMessage leaves text untouched.
        if (text != null) {
            return text;
        }
        String originText = v2TIMTextElem.getText();
        // Null or empty text is cached as "", so the filter is skipped and the empty result is not
        // worked out again.
        if (!TextUtils.isEmpty(originText)) {
            text = StringFilter.filter(originText);
        } else {
            text = "";
        }
        return text;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getSenderFaceUrl() {
        if (v2TIMMessage == null) {
            return "";
        }
        return v2TIMMessage.getFaceUrl();
    }

    public String getSenderNickName() {
        if (v2TIMMessage == null) {
            return "";
        }
        // Once filled, this cached value is returned without reading the message again; a null or
        // empty nickname is cached as "".
        if (null != senderNickname) {
            return senderNickname;
        }

        String originNickName = v2TIMMessage.getNickName();
        if (!TextUtils.isEmpty(originNickName)) {
            senderNickname = StringFilter.filter(originNickName);
        } else {
            senderNickname = "";
        }
        return senderNickname;
    }

    public int getSenderRoomMemberType() {
        return senderRoomMemberType;
    }

    public String getSenderUserId() {
        if (v2TIMMessage == null) {
            return "";
        }
        return v2TIMMessage.getSender();
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public int getVoiceDuration() {
        if (v2TIMMessage == null) {
            return 0;
        }
        V2TIMSoundElem v2TIMSoundElem = v2TIMMessage.getSoundElem();
        if (v2TIMSoundElem == null) {
            return 0;
        }
        return v2TIMSoundElem.getDuration();
    }

    /**
     * A message counts as voice whenever it carries a sound element, whatever msgType says.
     */
    public boolean isVoiceMessage() {
        if (v2TIMMessage == null) {
            return false;
        }
        return v2TIMMessage.getSoundElem() != null;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSenderRoomMemberType(int senderRoomMemberType) {
        this.senderRoomMemberType = senderRoomMemberType;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }
}
