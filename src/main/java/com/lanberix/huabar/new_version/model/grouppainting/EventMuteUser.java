/*
 * Carries the id of a muted user and the time the mute ends, as plain fields with matching
 * accessors and no validation.
 */
package com.lanberix.huabar.new_version.model.grouppainting;

/**
 * 功能:用户被禁用的事件
 **/
public class EventMuteUser {
    //禁用解除时间
    public long muteEndTime;
    public String muteUserId;

    public long getMuteEndTime() {
        return muteEndTime;
    }

    public String getMuteUserId() {
        return muteUserId;
    }

    public void setMuteEndTime(long muteEndTime) {
        this.muteEndTime = muteEndTime;
    }

    public void setMuteUserId(String muteUserId) {
        this.muteUserId = muteUserId;
    }
}
