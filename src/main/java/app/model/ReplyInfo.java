/*
 * Carries one reply's id, type, count, content text and author nickname through plain getters and
 * setters, with no checks on any value.
 */
package app.model;

import java.io.Serializable;

public class ReplyInfo implements Serializable {
    /**
     * The three ints start at 0 and the two strings at null until their setters run.
     */
    private int replyId;
    /**
     * An int type code kept as given; this class assigns no meaning to its values.
     */
    private int replyType;
    private int replyCount;
    private String replyContent;
    private String replyNick;

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public void setReplyNick(String replyNick) {
        this.replyNick = replyNick;
    }
}
