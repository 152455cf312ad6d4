/*
 * Holds a painter authentication record as plain serializable fields: status, result and remark
 * texts, a phone number with a code, apply and validity dates, and three lists. Every getter
 * returns the stored reference as it is, and every setter stores the given value, null included,
 * with no copying or checks. A caller that changes a returned list therefore changes the bean
 * itself.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;
import java.util.List;

public class PainterAuthenticationBean implements Serializable {
    private String status;
    private String result;
    private String remark;
    private String tel;
    private String telCode;
    /**
     * Both dates are kept as strings; no format is parsed or checked here.
     */
    private String applyDate;
    private String validityDate;
    private List<String> rightLists;
    /**
     * Each item is a PainterNecessaryBean, which is an id paired with its text.
     */
    private List<PainterNecessaryBean> necessaryLists;
    private List<String> failIds;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public List<String> getRightLists() {
        return rightLists;
    }

    public void setRightLists(List<String> rightLists) {
        this.rightLists = rightLists;
    }

    public List<PainterNecessaryBean> getNecessaryLists() {
        return necessaryLists;
    }

    public void setNecessaryLists(List<PainterNecessaryBean> necessaryLists) {
        this.necessaryLists = necessaryLists;
    }

    public List<String> getFailIds() {
        return failIds;
    }

    public void setFailIds(List<String> failIds) {
        this.failIds = failIds;
    }
}
