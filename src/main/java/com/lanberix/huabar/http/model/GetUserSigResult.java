/*
 * Reads one short response holding the request type, result code and a user signature string, each
 * under its lowercase key.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GetUserSigResult {
    @JSONField(name = "reqtype")
    public String reqType;
    @JSONField(name = "resultcode")
    public String resultCode;
    /**
     * userSig stays null when the key is missing, so check resultCode and null before using it.
     */
    @JSONField(name = "usersig")
    public String userSig;

    public String getReqType() {
        return reqType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
