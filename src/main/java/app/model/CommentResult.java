/*
 * Public-field result of a comment request, filled by its parser; unset ints stay 0 and unset
 * strings stay null.
 */
package app.model;

import java.io.Serializable;

/**
 * The result of a comment request.
 */
public class CommentResult implements Serializable {
    public int resultCode;
    public int num;
    public int actionType;
    public int buyNum;
    public int commentId;
    public String msg;
    public String message;
    public int visid;
    public int replyId;
    public int noteReplyId;
    public int type;
    public int status;
    public int code;
}
