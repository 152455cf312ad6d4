/*
 * Holds the base map URL for a canvas base map update event, with plain accessors.
 */
package com.lanberix.huabar.new_version.model.grouppainting;

/**
 * 功能: 更新底图画布事件
 **/
public class EventBaseMap {
    public String baseMapUrl;

    public String getBaseMapUrl() {
        return baseMapUrl;
    }

    public void setBaseMapUrl(String baseMapUrl) {
        this.baseMapUrl = baseMapUrl;
    }
}
