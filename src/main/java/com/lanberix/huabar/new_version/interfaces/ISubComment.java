/*
 * Describes a sub-comment: the author's and the reply target's nick and jid, settable content and
 * a styled span; TYPE_ROOT and TYPE_LEAF name the two levels.
 */
package com.lanberix.huabar.new_version.interfaces;

import android.text.SpannableStringBuilder;

import com.lanberix.huabar.new_version.at.interfaces.At;

/**
 * 子评论
 */
public interface ISubComment extends At{
    String TYPE_ROOT = "root";
    String TYPE_LEAF = "leaf";
    String getCommentAuthorNick();
    String getCommentAuthorJid();
    void setCommentContent(String content);
    String getReplyUserJid();
    String getReplyUserNick();
    SpannableStringBuilder getCommentSpan();
    void setCommentSpan(SpannableStringBuilder commentSpan);
}
