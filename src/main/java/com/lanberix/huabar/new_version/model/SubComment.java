/*
 * Holds one reply: the author's id, nickname and avatar, the content and time, the replied-to
 * user, the reply and display ids, and a list of mentioned users. It implements At by returning
 * atList and commentContent whatever flags are passed. The setters for author nick, content and
 * reply-target nick convert text through EmojiText.replaceFaceCodes, so those fields hold
 * converted text. All other setters store their value as given.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;

import java.util.List;

public class SubComment implements At {

    public String commentAuthorJid;
    // 评论的作者ID

    public String commentAuthorNick;
    // 评论的作者昵称

    public String commentContent;
    // 评论的内容

    public long commentTime;
    // 评论的时间

    public String commentAuthorAvatarUrl;
    // 评论的作者头像

    public String replyObjectNick;
    // 被评论的用户昵称

    public String replyObjectJid;
    // 被评论用户ID

    public String replyId;
    // 评论的ID

    public String visId;
    //评论的显示ID
    public List<UserAt> atList;

    public String getCommentAuthorJid() {
        return commentAuthorJid;
    }

    public String getVisId() {
        return visId;
    }

    public void setVisId(final String visId) {
        this.visId = visId;
    }

    public void setCommentAuthorJid(String commentAuthorJid) {
        this.commentAuthorJid = commentAuthorJid;
    }

    public String getCommentAuthorNick() {
        return commentAuthorNick;
    }

    public void setCommentAuthorNick(String commentAuthorNick) {
        this.commentAuthorNick = EmojiText.replaceFaceCodes(commentAuthorNick);
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * Ignores flag and delegates to the no-argument getAtList, so every flag combination returns
     * the same list, which may be null.
     */
    @Override
    public List<UserAt> getAtList(final int... flag) {
        return getAtList();
    }

    /**
     * Ignores flag and returns the content as converted by setCommentContent, or as written
     * directly into the public field.
     */
    @Override
    public String getAtContent(final int... flag) {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = EmojiText.replaceFaceCodes(commentContent);
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentAuthorAvatarUrl() {
        return commentAuthorAvatarUrl;
    }

    public void setCommentAuthorAvatarUrl(String commentAuthorAvatarUrl) {
        this.commentAuthorAvatarUrl = commentAuthorAvatarUrl;
    }

    public String getReplyObjectNick() {
        return replyObjectNick;
    }

    public void setReplyObjectNick(String replyObjectNick) {
        this.replyObjectNick = EmojiText.replaceFaceCodes(replyObjectNick);
    }

    public String getReplyObjectJid() {
        return replyObjectJid;
    }

    public void setReplyObjectJid(String replyObjectJid) {
        this.replyObjectJid = replyObjectJid;
    }

    public String getReplyId() {
        return replyId;
    }


    public void setReplyId(final String replyId) {
        this.replyId = replyId;
    }

    public List<UserAt> getAtList() {
        return atList;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through both getAtList
     * variants.
     */
    public void setAtList(final List<UserAt> atList) {
        this.atList = atList;
    }
}
