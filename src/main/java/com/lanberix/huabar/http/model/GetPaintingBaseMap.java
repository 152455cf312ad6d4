/*
 * Describes one base-map list entry: an id, two URLs and a title, each read from its own response
 * key.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GetPaintingBaseMap {
    @JSONField(name = "backpicsurl")
    public String baseMapIconUrl;
    /**
     * The id is a String here, unlike the int id in GetUsedCoverItem.
     */
    @JSONField(name = "backpicid")
    public String baseMapId;
    /**
     * The title starts with a fixed default, so it keeps that text whenever backpicname is absent,
     * while the other three fields stay null in that case.
     */
    @JSONField(name = "backpicname")
    public String baseMapTitle = "茶绘底图";
    @JSONField(name = "backpicurl")
    public String baseMapUrl;

    public String getBaseMapIconUrl() {
        return baseMapIconUrl;
    }

    public String getBaseMapId() {
        return baseMapId;
    }

    public String getBaseMapTitle() {
        return baseMapTitle;
    }

    public String getBaseMapUrl() {
        return baseMapUrl;
    }

    public void setBaseMapIconUrl(String baseMapIconUrl) {
        this.baseMapIconUrl = baseMapIconUrl;
    }

    public void setBaseMapId(String baseMapId) {
        this.baseMapId = baseMapId;
    }

    public void setBaseMapTitle(String baseMapTitle) {
        this.baseMapTitle = baseMapTitle;
    }

    public void setBaseMapUrl(String baseMapUrl) {
        this.baseMapUrl = baseMapUrl;
    }
}
