// Stand-in for the Alibaba OpenIM (mobileim) SDK: a message with its author and body.
package com.alibaba.mobileim.conversation;

public class YWMessage {

    public static final int SUB_TYPE_TEXT = 0;
    public static final int SUB_TYPE_CUSTOM = 66;

    private final long msgId;
    private final int subType;
    private final YWMessageBody body;
    private String authorId;
    private String authorUserId;
    private String authorUserName;
    private String authorAppkey;

    public YWMessage(long msgId, int subType, YWMessageBody body) {
        this.msgId = msgId;
        this.subType = subType;
        this.body = body == null ? new YWMessageBody() : body;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    public String getContent() {
        return body.getContent();
    }

    public void setContent(String content) {
        body.setContent(content);
    }

    /** Sets the author: the long id (site prefix + user id), the user id, its name and app key. */
    public void setAuthor(String authorId, String authorUserId, String authorUserName, String authorAppkey) {
        this.authorId = authorId;
        this.authorUserId = authorUserId;
        this.authorUserName = authorUserName;
        this.authorAppkey = authorAppkey;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getAuthorUserName() {
        return authorUserName;
    }

    public String getAuthorAppkey() {
        return authorAppkey;
    }
}
