/*
 * Wraps one page of base-map entries together with the request type and result code, and fastjson
 * builds each list element as a GetPaintingBaseMap.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetPaintingBaseMapResult {
    /**
     * The list is null, not empty, when backpiclist is absent, so check it before iterating.
     */
    @JSONField(name = "backpiclist")
    public List<GetPaintingBaseMap> baseMapList;
    /**
     * page reads 0 when the key is missing.
     */
    @JSONField(name = "page")
    public int page;
    @JSONField(name = "reqtype")
    public String reqType;
    @JSONField(name = "resultcode")
    public String resultCode;

    public List<GetPaintingBaseMap> getBaseMapList() {
        return baseMapList;
    }

    public int getPage() {
        return page;
    }

    public String getReqType() {
        return reqType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setBaseMapList(List<GetPaintingBaseMap> baseMapList) {
        this.baseMapList = baseMapList;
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
}
