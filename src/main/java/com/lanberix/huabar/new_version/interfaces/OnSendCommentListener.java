/*
 * Receives a comment to send: the target item, its text and the mentioned users.
 */
package com.lanberix.huabar.new_version.interfaces;

import com.lanberix.huabar.new_version.at.UserAt;

import java.util.List;

public interface OnSendCommentListener<T> {
    void sendComment(T bean, String content, List<UserAt> userAts);
}
