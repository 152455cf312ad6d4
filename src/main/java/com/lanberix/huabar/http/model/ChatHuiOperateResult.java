/*
 * Holds one parsed response. Each @JSONField name is the lowercase key that fastjson reads, and
 * the Java field name is only the local label, so renaming a field is harmless but editing a name
 * string changes which key is read. Fields are public and also have plain getters and setters, so
 * callers may use either.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ChatHuiOperateResult {
    /**
     * The split keys are stored as canvasColumns and canvasRows, and as ints they read 0 when the
     * response omits them.
     */
    @JSONField(name = "splitcolumn")
    public int canvasColumns;
    @JSONField(name = "layerinitid")
    public int canvasLayerInitId;
    @JSONField(name = "splitrow")
    public int canvasRows;
    @JSONField(name = "isfirsttime")
    public int isFirstTime; //用户是否是第一次在此房间绘画
    @JSONField(name = "errormsg")
    public String msg;
    /**
     * reqType and resultCode are kept as Strings, so callers must compare them with equals rather
     * than ==.
     */
    @JSONField(name = "reqtype")
    public String reqType;
    @JSONField(name = "resultcode")
    public String resultCode;
    @JSONField(name = "roomid")
    public String roomId;
    /**
     * joinseat is stored as userCanvasIndex; a missing key leaves 0, which cannot be told apart
     * from a real 0.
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

    public int getIsFirstTime() {
        return isFirstTime;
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

    public void setIsFirstTime(int isFirstTime) {
        this.isFirstTime = isFirstTime;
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
