/*
 * Holds one sign-in award entry as six plain strings: the day count, an award id, a parameter,
 * values, a remark and a status. Numeric fields such as days arrive as text and are neither parsed
 * nor checked here. Callers that need numbers must parse the text themselves and handle bad input.
 */
package com.lanberix.huabar.new_version.new_sign;

import java.io.Serializable;

public class SignAwardBean implements Serializable {
    private String days;
    private String awardid;
    private String parameter;
    private String values;
    private String remark;
    private String status;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getAwardid() {
        return awardid;
    }

    public void setAwardid(String awardid) {
        this.awardid = awardid;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
