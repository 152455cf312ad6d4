/*
 * Event naming an operation code, defaulting to 0, on an inquiry and its note.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventOperateInquiry {
    public int operate = 0;
    public int inquiryId;
    public int noteId;
}
