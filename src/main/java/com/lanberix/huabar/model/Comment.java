/*
 * Model of one comment on a note or a book, serving several interfaces at once. It supplies author
 * identity for Crown, content and the mention list for At, sub-comment data for ISubCommentEnable
 * and ISubComment, and a cached span for ISpannable. setCommentContent converts face codes and
 * then extracts web URLs from the converted text, so the content and URL list agree only when
 * content goes through that setter. The comment's kind is derived from ids: bookId decides note
 * versus book, and replyId compared with visId decides whether it is a child.
 */
package com.lanberix.huabar.model;

import android.text.SpannableStringBuilder;

import app.util.AppUtils;
import app.util.UserUtils;
import app.util2.EmojiText;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.interfaces.ISubCommentEnable;
import com.lanberix.huabar.new_version.message.spans.ISpannable;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.io.Serializable;
import java.util.List;

public class Comment implements Crown, At, ISubCommentEnable, ISubComment, Serializable, ISpannable {
    /**
     * The note and book pairs below are the four strings getCommentType chooses from.
     */
    public static final String TYPE_LEAF_ASC = "leafASC";
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_BOOK_LEAF = "bookleaf";
    public static final String TYPE_NOTE = "note";
    public static final String TYPE_NOTE_LEAF = "noteleaf";
    /**
     * Only commentContent has an initializer, an empty string; the other five strings start as
     * null.
     */
    public String commentContent = "", commentTitle, commentAuthor, commentAuthorId, commentAvatarUrl, painterType;
    public int noteType, grade, noteId, bookId, commentRead, isMember, noteReplyId, totalSubCommentCount;
    public long commentTime;
    public boolean isAnno;//是否禁言
    public UserExtras userExtras;
    public UserExtras objectUserExtras; // 被评论对象的user extras
    public List<ISubComment> subCommentList;
    public List<WebUrl> webUrls;
    public boolean isSubCommentChanged;
    public boolean isStickyTop;//是否置顶
    /**
     * visId and replyId both start as "0", which isChildComment treats as a top-level comment.
     */
    public String visId = "0"; //当前评论的Id
    public String replyId = "0"; //当前评论回复某个目标评论的replyId，如是一级评论，则为0
    public String replyUserName;//被 回复对象的nickName
    public String replyUserJid;//被 回复对象的id
    public String jinLiId;
    public List<UserAt> atList;
    /**
     * Because this field is transient, the span is dropped on serialization, so a deserialized
     * comment returns null from getCommentSpan until setCommentSpan is called again.
     */
    public transient SpannableStringBuilder commentSpan;

    @Override
    public String getSpanTarget(int... flags) {
        return getCommentContent();
    }

    @Override
    public List<UserAt> getAtList(int... flags) {
        return atList;
    }

    @Override
    public String getAtContent(int... flags) {
        return getCommentContent();
    }

    public int getBookId() {
        return bookId;
    }

    public String getCommentAuthor() {
        return commentAuthor;
    }

    public String getCommentAuthorId() {
        return commentAuthorId;
    }

    @Override
    public String getCommentAuthorJid() {
        return getCommentAuthorId();
    }

    @Override
    public String getCommentAuthorNick() {
        return getCommentAuthor();
    }

    public String getCommentAvatarUrl() {
        return commentAvatarUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    @Override
    public List getCommentList() {
        return getSubCommentList();
    }

    public int getCommentRead() {
        return commentRead;
    }

    @Override
    public SpannableStringBuilder getCommentSpan() {
        return commentSpan;
    }

    @Override
    public void setCommentSpan(SpannableStringBuilder commentSpan) {
        this.commentSpan = commentSpan;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public int getGrade() {
        return grade;
    }

    public int getIsMember() {
        return isMember;
    }

    public String getJinLiId() {
        return jinLiId;
    }

    public int getNoteId() {
        return noteId;
    }

    public int getNoteReplyId() {
        return noteReplyId;
    }

    public int getNoteType() {
        return noteType;
    }

    public UserExtras getObjectUserExtras() {
        return objectUserExtras;
    }

    public String getPainterType() {
        return painterType;
    }

    public String getReplyId() {
        return replyId;
    }

    @Override
    public String getReplyUserJid() {
        return replyUserJid;
    }

    @Override
    public String getReplyUserNick() {
        return replyUserName;
    }

    @Override
    public String getRootCommentId() {
        return visId;
    }

    public List<ISubComment> getSubCommentList() {
        return subCommentList;
    }

    @Override
    public String getTargetId() {
        // Returns the note id as text even when this comment belongs to a book, so a comment whose
        // noteId was never set yields "0".
        return String.valueOf(noteId);
    }

    @Override
    public int getTotalCount() {
        // Negative totals read as 0: after setTotalSubCommentCount(-1), getTotalCount returns 0
        // while the field itself still holds -1.
        return totalSubCommentCount < 0 ? 0 : totalSubCommentCount;
    }

    @Override
    public List<WebUrl> getUrls(int... flags) {
        return webUrls;
    }

    public UserExtras getUserExtras() {
        // Replaces a null userExtras with the result of UserUtils.defaultIfNull and stores it in
        // the field, so the field is filled on first read; getUserExtras(int) also goes through
        // here.
        userExtras = UserUtils.defaultIfNull(userExtras);
        return userExtras;
    }

    public String getVisId() {
        return visId;
    }

    public boolean isAnno() {
        return isAnno;
    }

    public void setAnno(int pId) {
        // Stores true only when the argument is 0, so setAnno(0) sets isAnno to true and
        // setAnno(5) sets it to false; the field's own comment marks it as the muted state.
        this.isAnno = pId == 0;
    }

    public boolean isChildComment() {
        // A comment is a child only when replyId is neither "0" nor equal to visId: with visId
        // "12", a replyId of "12" gives false and "7" gives true. A null replyId throws
        // NullPointerException here, because replyId.equals is called on it.
        return !"0".equals(replyId) && !replyId.equals(visId);
    }

    @Override
    public boolean isCommentChanged() {
        return isSubCommentChanged;
    }

    @Override
    public boolean isNoteComment() {
        // Any bookId of 0 or below counts as a note comment, so a comment with no book set is
        // treated as a note comment.
        return bookId <= 0;
    }

    public boolean isStickyTop() {
        return isStickyTop;
    }

    public void setAtList(List<UserAt> atList) {
        this.atList = atList;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setCommentAuthor(String commentAuthor) {
        this.commentAuthor = EmojiText.replaceFaceCodes(commentAuthor);
    }

    public void setCommentAuthorId(String commentAuthorId) {
        this.commentAuthorId = commentAuthorId;
    }

    public void setCommentAvatarUrl(String avatarUrl) {
        this.commentAvatarUrl = avatarUrl;
    }

    @Override
    public void setCommentContent(String content) {
        this.commentContent = EmojiText.replaceFaceCodes(content);
        // URLs are taken from the converted content, so webUrls matches the text getCommentContent
        // returns; assigning commentContent directly skips this step and leaves webUrls as it was.
        webUrls = AppUtils.extractWebUrls(commentContent);
    }

    public void setCommentRead(int read) {
        this.commentRead = read;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = EmojiText.replaceFaceCodes(commentTitle);
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public void setNoteReplyId(int noteReplyId) {
        this.noteReplyId = noteReplyId;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setObjectUserExtras(UserExtras objectUserExtras) {
        this.objectUserExtras = objectUserExtras;
    }

    public void setPainterType(String painterType) {
        this.painterType = painterType;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyUserJid(String replyUserJid) {
        this.replyUserJid = replyUserJid;
    }

    public void setReplyUserName(String replyUserName) {
        // This setter uses EmojiText.replaceEmojiCodes, while commentAuthor and commentTitle go
        // through replaceFaceCodes.
        this.replyUserName = EmojiText.replaceEmojiCodes(replyUserName);
    }

    public void setStickyTop(boolean isStickyTop) {
        this.isStickyTop = isStickyTop;
    }

    public void setSubCommentChanged(boolean isChanged) {
        this.isSubCommentChanged = isChanged;
    }

    public void setSubCommentList(List<? extends ISubComment> subCommentList) {
        // The cast stores the caller's own list under the ISubComment element type without copying
        // it, so a change made through either reference shows in both.
        this.subCommentList = (List<ISubComment>) subCommentList;
    }

    public void setTotalSubCommentCount(int total) {
        this.totalSubCommentCount = total;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }

    public void setVisId(String visId) {
        this.visId = visId;
    }

    public String getCommentType(boolean isNoteComment, boolean isChild) {
        // Uses only its arguments, not this comment's fields: getCommentType(true, false) returns
        // "note", and getCommentType(false, true) returns "bookleaf".
        if (isNoteComment) {
            return isChild ? TYPE_NOTE_LEAF : TYPE_NOTE;
        } else {
            return isChild ? TYPE_BOOK_LEAF : TYPE_BOOK;
        }
    }

    @Override
    public String getUserNick(int type) {
        // The type argument is ignored; the result is commentAuthor as converted by
        // setCommentAuthor.
        return commentAuthor;
    }

    @Override
    public UserExtras getUserExtras(int type) {
        return getUserExtras();
    }
}
