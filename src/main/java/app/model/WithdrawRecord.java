/*
 * Plain serializable bean for one withdraw or trading row: every field has its own getter and
 * setter, and nothing is computed, checked or formatted. getWithdrawTitle and getChannelLabel read
 * withdrawType and payChannel under row-facing names, so setting either field changes both of its
 * reads.
 */
package app.model;

import java.io.Serializable;

/**
 * A withdraw or trading record; withdrawType is the title and payChannel the channel label of a
 * row.
 */
public class WithdrawRecord implements Serializable {
    private String createTime;
    private String withdrawType;
    private String payChannel;
    private String accountName;
    /**
     * amount, count and status start at 0, so an unset row and a real zero look the same.
     */
    private int amount;
    private int count;
    private int status;
    /**
     * Kept apart from createTime: setting one never updates the other, so a row may carry both or
     * only one.
     */
    private long timestamp;
    private String orderNo;
    private String note;

    /**
     * Same value as getWithdrawType, null until set; there is no setter under this name.
     */
    public String getWithdrawTitle() {
        return withdrawType;
    }

    public String getChannelLabel() {
        return payChannel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
