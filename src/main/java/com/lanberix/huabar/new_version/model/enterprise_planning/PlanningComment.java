/*
 * Extends the shared Comment model with the comment id, the demand id and the publisher jid that
 * tie a comment to an enterprise demand.
 */
package com.lanberix.huabar.new_version.model.enterprise_planning;

import com.lanberix.huabar.model.Comment;

public class PlanningComment extends Comment {
    public String publisherJid;
    /**
     * The same kind of id as eid in the demand beans, linking the comment to its demand.
     */
    public String eid;
    public String commentId;

    public String getCommentId() {
        return commentId;
    }

    public String getEid() {
        return eid;
    }

    public String getPublisherJid() {
        return publisherJid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setPublisherJid(String publisherJid) {
        this.publisherJid = publisherJid;
    }
}
