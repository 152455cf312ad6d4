/*
 * Holds one row of the feedback table in public fields that also have plain getters and setters,
 * so callers may use either way; nothing here checks values, and getDate is the only derived
 * value, formatting time for display.
 */
package com.lanberix.huabar.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A system message or friend request: a row of the feedback table.
 */
public class Feedback {
    /** 1 = friend request, other = system message */
    public int type;
    public String jid;
    public String nickName;
    public String content;
    /** 发送时间（毫秒） */
    public long time;
    /** 1 = read */
    public int isRead;

    /**
     * Leaves every field at its default: type 0 counts as a system message, isRead 0 as unread,
     * time 0 as the epoch, and the strings as null.
     */
    public Feedback() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /** The time as shown in the list, e.g. "2024-05-01 13:45". */
    public String getDate() {
        // Builds a new formatter on each call, so no formatter state is shared between callers;
        // the output follows the device's default locale and time zone, and a time of 0 shows the
        // epoch in that zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
