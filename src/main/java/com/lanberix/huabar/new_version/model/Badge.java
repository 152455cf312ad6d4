/*
 * Holds a badge id with two image URLs, one for the medal and one for the frame, each read and
 * written through a plain getter and setter.
 */
package com.lanberix.huabar.new_version.model;

public class Badge {

    public String badgeId;
    public String medalUrl;
    public String frameUrl;

    public String getBadgeId() {
        return badgeId;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }
}
