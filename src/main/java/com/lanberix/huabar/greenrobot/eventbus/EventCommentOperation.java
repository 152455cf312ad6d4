/*
 * Describes an action on a comment; operation holds 1–4, but those codes are instance fields, so
 * reading them needs an event object.
 */
package com.lanberix.huabar.greenrobot.eventbus;

import com.lanberix.huabar.model.Comment;

/**
 * @description 操作评论通知显示
 */
public class EventCommentOperation {
    public final int STICK_TOP = 1;
    public final int UNSTICK_TOP = 2;
    public final int REPLY = 3;
    public final int DELETE = 4;
    public int operation;
    public String rootCommentId;
    public String childCommentId;
    public String targetId;
    public Comment comment;
}
