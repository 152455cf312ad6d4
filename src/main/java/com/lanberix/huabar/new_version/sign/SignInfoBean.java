/*
 * Holds a parameter string, an integer value and a remark as serializable fields. Unlike in
 * SignAwardBean, values is an int here, so it is 0 when never set.
 */
package com.lanberix.huabar.new_version.sign;

import java.io.Serializable;

public class SignInfoBean implements Serializable {
    private String parameter;
    private int values;
    private String remark;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public int getValues() {
        return values;
    }

    public void setValues(int values) {
        this.values = values;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
