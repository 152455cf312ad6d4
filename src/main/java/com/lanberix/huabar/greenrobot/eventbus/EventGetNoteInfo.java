/*
 * Generic note-info event with a source tag, an id and a payload.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventGetNoteInfo<T> {
    public String from;
    public String id;
    public T data;
}
