/*
 * Callback that is invoked with the Comment being replied to.
 */
package com.lanberix.huabar.new_version.interfaces;

import com.lanberix.huabar.model.Comment;

public interface ReplyCommentCallback {
    void onReplyComment(Comment comment);
}
