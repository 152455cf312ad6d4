/*
 * Wraps a page of used covers together with the request type and result code, and each cardpiclist
 * element becomes a GetUsedCoverItem.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetUsedCoverListResult {
    @JSONField(name = "page")
    public int page;
    @JSONField(name = "reqtype")
    public String reqType;
    /**
     * resultCode is a String, so compare it with equals.
     */
    @JSONField(name = "resultcode")
    public String resultCode;
    /**
     * Null when cardpiclist is absent, so guard before looping.
     */
    @JSONField(name = "cardpiclist")
    public List<GetUsedCoverItem> usedCoverList;

    public int getPage() {
        return page;
    }

    public String getReqType() {
        return reqType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public List<GetUsedCoverItem> getUsedCoverList() {
        return usedCoverList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setUsedCoverList(List<GetUsedCoverItem> usedCoverList) {
        this.usedCoverList = usedCoverList;
    }
}
