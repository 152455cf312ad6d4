/*
 * Holds a personal tag: a URL, a settings URL, a tag id and tag info text, each stored and
 * returned unchanged by its setter and getter.
 */
package com.lanberix.huabar.new_version.model;

public class MarkPersonalBean {
    public String url;
    public String settingurl;
    public String tagid;
    public String taginfo;

    public String getSettingurl() {
        return settingurl;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTaginfo() {
        return taginfo;
    }

    public String getUrl() {
        return url;
    }

    public void setSettingurl(String settingurl) {
        this.settingurl = settingurl;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTaginfo(String taginfo) {
        this.taginfo = taginfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
