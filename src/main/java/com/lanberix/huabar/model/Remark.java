/*
 * Pairs an id string with a content string for one remark entry; the plain getters and setters
 * store and return the values as given.
 */
package com.lanberix.huabar.model;

/**
 * 备注的列表的封装的bean
 */
public class Remark {
    private String remark_jid;
    private String remark_content;

    public String getRemark_jid() {
        return remark_jid;
    }

    public void setRemark_jid(String remark_jid) {
        this.remark_jid = remark_jid;
    }

    public String getRemark_content() {
        return remark_content;
    }

    public void setRemark_content(String remark_content) {
        this.remark_content = remark_content;
    }
}
