/*
 * Holds one sign-in award as read from the server and gives the screens several names for the same
 * fields. getSignDayText and getDays return days; getAwardText, getDetail and getRemark return
 * remark. getStatus, getState and getAwardStatus all read awardStatus, and setState writes that
 * same field. getName returns parameter, the award type.
 */
package app.sign;

import java.io.Serializable;

/**
 * A sign-in award: days to sign, award id, award type (parameter), amount (values), award name
 * (remark) and status.
 */
public class SignAwardItem implements Serializable {
    private String days;
    private String awardId;
    private String parameter;
    private String values;
    private String remark;
    private String awardStatus;

    public String getSignDayText() {
        return days;
    }

    public String getAwardText() {
        return remark;
    }

    public String getStatus() {
        return awardStatus;
    }

    public String getName() {
        return parameter;
    }

    /**
     * Parses values, the amount, not awardId. "50" gives 50.
     */
    public int getId() {
        try {
            return Integer.parseInt(values);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDetail() {
        return remark;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    /** The award status ("n", "w", "e"), as getStatus shows it. */
    public String getState() {
        return awardStatus;
    }

    /**
     * Writes awardStatus, the same field that setAwardStatus writes.
     */
    public void setState(String state) {
        this.awardStatus = state;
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

    public String getAwardStatus() {
        return awardStatus;
    }

    public void setAwardStatus(String awardStatus) {
        this.awardStatus = awardStatus;
    }
}
