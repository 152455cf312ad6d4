/*
 * Event carrying a new remark text and the jid it applies to.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventAddRemark {
    public String remark;
    public String jid;
}
