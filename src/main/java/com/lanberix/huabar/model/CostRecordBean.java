package com.lanberix.huabar.model;

import app.model.WithdrawRecord;

/**
 * A coin or withdraw record as the older request methods name it; it is read as the WithdrawRecord
 * the newer parsers make from the same keys: costhuabacoin = count, costtype = status, createtime
 * = timestamp, message = orderNo, reqid = amount, face = note, time = createTime, huabaaccounttype
 * = withdrawType, accounttype = payChannel, amount = accountName.
 */
public class CostRecordBean extends WithdrawRecord {
    public void setCosthuabacoin(int costhuabacoin) {
        setCount(costhuabacoin);
    }

    public void setCosttype(int costtype) {
        setStatus(costtype);
    }

    public void setCreatetime(long createtime) {
        setTimestamp(createtime);
    }

    public void setMessage(String message) {
        setOrderNo(message);
    }

    public void setReqid(int reqid) {
        setAmount(reqid);
    }

    public void setAvatar(String avatar) {
        setNote(avatar);
    }

    public void setTimeStamp(String timeStamp) {
        setCreateTime(timeStamp);
    }

    public void setFromAccountType(String fromAccountType) {
        setWithdrawType(fromAccountType);
    }

    public void setToAccountType(String toAccountType) {
        setPayChannel(toAccountType);
    }

    public void setAmount(String amount) {
        setAccountName(amount);
    }
}
