package com.lanberix.huabar.model;

import java.io.Serializable;

public class CostRecordBean implements Serializable {
    private int costhuabacoin;
    private int costtype;
    private long createtime;
    private String message;
    private int reqid;
    private String avatar;
    private String timeStamp;
    private String fromAccountType;
    private String toAccountType;
    private String amount;

    public int getCosthuabacoin() {
        return costhuabacoin;
    }

    public void setCosthuabacoin(int costhuabacoin) {
        this.costhuabacoin = costhuabacoin;
    }

    public int getCosttype() {
        return costtype;
    }

    public void setCosttype(int costtype) {
        this.costtype = costtype;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReqid() {
        return reqid;
    }

    public void setReqid(int reqid) {
        this.reqid = reqid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getFromAccountType() {
        return fromAccountType;
    }

    public void setFromAccountType(String fromAccountType) {
        this.fromAccountType = fromAccountType;
    }

    public String getToAccountType() {
        return toAccountType;
    }

    public void setToAccountType(String toAccountType) {
        this.toAccountType = toAccountType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
