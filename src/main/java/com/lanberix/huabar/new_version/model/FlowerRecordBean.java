/*
 * Holds one flower record: request id, amount, message and creation time.
 */
package com.lanberix.huabar.new_version.model;

public class FlowerRecordBean {
    public int reqId;
    public String amount;
    public String message;
    public long createTime;

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMessage() {
        return message;
    }

    public int getReqId() {
        return reqId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        // The incoming value is scaled by 1000, e.g. 1500 becomes 1500000, so getCreateTime
        // returns milliseconds when seconds were passed in.
        this.createTime = createTime*1000;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }
}
