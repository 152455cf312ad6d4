/*
 * Event naming an operation string applied to a post within a plate.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventPostOperation {
    public String operation;
    public String postId;
    public String plateId;
}
