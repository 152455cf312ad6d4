/*
 * Event reporting whether a post reply succeeded, with a message.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventReplyPost {
    public boolean isSucceed;
    public String message;
}
