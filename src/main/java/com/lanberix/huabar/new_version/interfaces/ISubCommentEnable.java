/*
 * Serializable comment thread: root id, target id, total count, a change flag, a note flag and a
 * raw list.
 */
package com.lanberix.huabar.new_version.interfaces;

import java.io.Serializable;
import java.util.List;

public interface ISubCommentEnable extends Serializable{
    boolean isCommentChanged();
    String getRootCommentId();
    String getTargetId();
    int getTotalCount();
    boolean isNoteComment();
    List getCommentList();
}
