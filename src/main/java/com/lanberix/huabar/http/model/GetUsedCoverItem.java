/*
 * One used-cover entry, holding an int id and a URL read from the cardpic keys.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GetUsedCoverItem {
    /**
     * Unlike the base-map id, this id is an int and reads 0 when missing.
     */
    @JSONField(name = "cardpicid")
    public int usedCoverId;
    @JSONField(name = "cardpicurl")
    public String usedCoverUrl;

    public int getUsedCoverId() {
        return usedCoverId;
    }

    public String getUsedCoverUrl() {
        return usedCoverUrl;
    }

    public void setUsedCoverId(int usedCoverId) {
        this.usedCoverId = usedCoverId;
    }

    public void setUsedCoverUrl(String usedCoverUrl) {
        this.usedCoverUrl = usedCoverUrl;
    }
}
