/*
 * Holds an avatar's id, GIF URL, ratio and a list of jid strings, each with a plain getter and
 * setter and no checks.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;
import java.util.List;

public class JinLiAvatar implements Serializable {
    private String avatarId;
    private String gifUrl;
    /**
     * Defaults to 0.0 until setRatio is called.
     */
    private double ratio;
    private List<String> jidList;

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public List<String> getJidList() {
        return jidList;
    }

    /**
     * The caller's list is stored as given, so later changes to it show through getJidList; the
     * field is null until this is called.
     */
    public void setJidList(List<String> jidList) {
        this.jidList = jidList;
    }
}
