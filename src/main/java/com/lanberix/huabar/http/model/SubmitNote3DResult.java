/*
 * Carries the reply to a note submission: a message, a note id, a coin count and the result code
 * that isSucceed reads.
 */
package com.lanberix.huabar.http.model;

public class SubmitNote3DResult{
    public String msg;
    public String noteid;
    public int huabacoin;
    public String resultcode;

    public int getHuabacoin() {
        return huabacoin;
    }

    public void setHuabacoin(int huabacoin) {
        this.huabacoin = huabacoin;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    /**
     * True only for the exact string "1"; a null code, "0", "01" or " 1" all give false.
     */
    public boolean isSucceed(){
        return "1".equals(resultcode);
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }
}
