/*
 * Plain holder of public, mutable int and String fields; no methods.
 */
package com.lanberix.huabar.model;

public class ActionNoteResult {
    public int actiontype, resultCode, commentId, buynum, num;
    public String visId, msg, replyId;
}
