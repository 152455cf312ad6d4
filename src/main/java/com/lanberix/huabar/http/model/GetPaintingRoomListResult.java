/*
 * Holds one page of rooms, with fastjson building each element of relist as a
 * GetPaintingRoomResult. Each room therefore goes through that class's setters, which filter its
 * text and derive the owner's IM id.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetPaintingRoomListResult {
    /**
     * page reads 0 when the key is missing.
     */
    @JSONField(name = "page")
    public int page;
    /**
     * Null rather than empty when relist is absent, so guard before looping.
     */
    @JSONField(name = "relist")
    public List<GetPaintingRoomResult> paintingRoomList;
    @JSONField(name = "reqtype")
    public String reqType;
    @JSONField(name = "resultcode")
    public String resultCode;

    public int getPage() {
        return page;
    }

    public List<GetPaintingRoomResult> getPaintingRoomList() {
        return paintingRoomList;
    }

    public String getReqType() {
        return reqType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPaintingRoomList(List<GetPaintingRoomResult> paintingRoomList) {
        this.paintingRoomList = paintingRoomList;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
