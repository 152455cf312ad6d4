/*
 * Serializable value holder for one admin award entry, with a plain getter and setter for each of
 * its six fields and no checks on the values set.
 */
package core.common.app.model;

import java.io.Serializable;

/**
 * One admin award entry in the admin reward list; the legacy parser fills it as a RewardBean.
 */
public class AdminAwardLog implements Serializable {
    /**
     * Fields not set keep Java defaults: 0 for code, count and timestamp, and null for author,
     * remark and title.
     */
    private int code;
    private String author;
    private String remark;
    private int count;
    private String title;
    private long timestamp;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
