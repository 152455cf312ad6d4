/*
 * Parses a response with the same room and canvas keys as ChatHuiOperateResult but without
 * isfirsttime, into public fields with plain accessors. Each @JSONField name is the key actually
 * read from the response.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CreatePaintingRoomResult {
    /**
     * splitcolumn and splitrow land in canvasColumns and canvasRows, and an absent key leaves the
     * int at 0.
     */
    @JSONField(name = "splitcolumn")
    public int canvasColumns;
    @JSONField(name = "layerinitid")
    public int canvasLayerInitId;
    @JSONField(name = "splitrow")
    public int canvasRows;
    /**
     * errormsg is stored as msg and stays null when the response has no such key.
     */
    @JSONField(name = "errormsg")
    public String msg;
    @JSONField(name = "reqtype")
    public String reqType;
    @JSONField(name = "resultcode")
    public String resultCode;
    @JSONField(name = "roomid")
    public String roomId;
    /**
     * joinseat becomes userCanvasIndex and defaults to 0 when missing.
     */
    @JSONField(name = "joinseat")
    public int userCanvasIndex;

    public int getCanvasColumns() {
        return canvasColumns;
    }

    public int getCanvasLayerInitId() {
        return canvasLayerInitId;
    }

    public int getCanvasRows() {
        return canvasRows;
    }

    public String getMsg() {
        return msg;
    }

    public String getReqType() {
        return reqType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getUserCanvasIndex() {
        return userCanvasIndex;
    }

    public void setCanvasColumns(int canvasColumns) {
        this.canvasColumns = canvasColumns;
    }

    public void setCanvasLayerInitId(int canvasLayerInitId) {
        this.canvasLayerInitId = canvasLayerInitId;
    }

    public void setCanvasRows(int canvasRows) {
        this.canvasRows = canvasRows;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserCanvasIndex(int userCanvasIndex) {
        this.userCanvasIndex = userCanvasIndex;
    }
}
