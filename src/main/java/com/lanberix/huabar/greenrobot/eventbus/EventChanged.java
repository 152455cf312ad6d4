/*
 * Typed change notification: type says what changed, with TYPE_VIP the only defined value, and
 * data is an optional untyped payload that stays null when the one-argument constructor is used.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventChanged {

    public static final int TYPE_VIP = 1;

    private int type;
    private Object data;

    public EventChanged(int type) {
        this.type = type;
    }

    public EventChanged(int type, Object data) {
        this(type);
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
