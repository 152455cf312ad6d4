/*
 * A serializable message record whose public fields are mirrored by plain getters and setters, and
 * which also implements the At and Crown interfaces. Several getters change data on the way out:
 * the text getters run the field through EmojiText.replaceFaceCodes, getCreateTime fills a zero
 * timestamp with the current time in seconds, and getPraiseCount substitutes "1" for a blank
 * count. The At methods use an integer tag to choose between two pairs. Tag 0 gives brief with
 * briefAtList, and any other tag gives content with commentAtList. Callers must therefore pass the
 * same tag to both methods to get matching text and mentions.
 */
package com.lanberix.huabar.greenrobot.db.entries;

import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息对象
 */
public class HMessage implements Crown, At, Serializable{
	/**
	 * Java serialization checks this value, so changing it stops earlier serialized HMessage
	 * objects from being read back.
	 */
	public static final long serialVersionUID = 1L;
	/** 主键（id） */
	public Long id;
	/** 消息类型 */
	public String msgType;
	public int subType;
	/** 业务类型 */
	public int bType;
	
	/** 发送者 */
	public String senderJid;
	/** 接收者 */
	public String receiverJid;
	/** 发送时间 */
	public long createTime;

	public int status;

	public String faceUrl;

	public String brief;
	public String content;
	public String postId;
	public int postPage;
	public String replyId;

	/** 点赞数，为空时按 "1" 返回 */
	public String praiseCount = "1";
	public String frameId;
	public String forumId;

	public String visId;
	public String remark;
	public int noteId;
	public String nickName;
	public int bookId;
	public String commentId;
	/**
	 * Paired with brief, while commentAtList is paired with content; getAtList picks between the
	 * two by the same tag that getAtContent uses.
	 */
	public ArrayList<UserAt> briefAtList;
	public ArrayList<UserAt> commentAtList;
	
	public int noteType;
	public int applyCoin;
	public int grade;
	public String headline;
	public String applyId;
	public String noteUrl;

	public double aspectratio;

	public int uiPage;

	public int vipType;

	public int getApplyCoin() {
		return applyCoin;
	}

	public String getApplyId() {
		return applyId;
	}

	public double getAspectratio() {
		return aspectratio;
	}

	/** 标记 0 取 brief，其他取 content */
	@Override
	public String getAtContent(int... atListTag) {
		// An empty varargs call returns null, and only the first tag is read. For example,
		// getAtContent(0, 5) returns brief, while getAtContent(1) or getAtContent(-3) returns
		// content.
		if (atListTag.length == 0)
			return null;
		else if (atListTag[0] == 0)
			return brief;
		else
			return content;
	}

	/** 标记 0 取 briefAtList，其他取 commentAtList */
	@Override
	public List<UserAt> getAtList(int... atListTag) {
		// The branches mirror getAtContent, so one tag always yields text and mention list from
		// the same pair. Tag 0 gives briefAtList and tag 1 gives commentAtList.
		if (atListTag.length == 0)
			return null;
		else if (atListTag[0] == 0)
			return briefAtList;
		else
			return commentAtList;
	}

	public int getBType() {
		return bType;
	}

	public int getBookId() {
		return bookId;
	}

	/**
	 * The conversion runs on every read and setBrief stores its argument unchanged, so code
	 * reading the public brief field directly sees the text without face-code replacement.
	 */
	public String getBrief() {
		return EmojiText.replaceFaceCodes(brief);
	}

	public ArrayList<UserAt> getBriefAtList() {
		return briefAtList;
	}

	public ArrayList<UserAt> getCommentAtList() {
		return commentAtList;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return EmojiText.replaceFaceCodes(content);
	}

	public long getCreateTime() {
        // This getter writes the field: the first call on a zero timestamp stores the current
        // epoch seconds, and later calls return that same value. A later setCreateTime(0) makes
        // the next read refill it from the clock.
        if (createTime == 0) {
            createTime = System.currentTimeMillis() / 1000;
        }

        return createTime;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getForumId() {
		return forumId;
	}

	public String getFrameId() {
		return frameId;
	}

	public int getGrade() {
		return grade;
	}

	public String getHeadline() {
		return EmojiText.replaceFaceCodes(headline);
	}

	public Long getId() {
		return id;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getNickName() {
		return EmojiText.replaceFaceCodes(nickName);
	}

	public int getNoteId() {
		return noteId;
	}

	public int getNoteType() {
		return noteType;
	}

	public String getNoteUrl() {
		return noteUrl;
	}

	public String getPostId() {
		return postId;
	}

	public int getPostPage() {
		return postPage;
	}

	public String getPraiseCount() {
		// The field starts as "1", but setPraiseCount can store null or a blank string. The getter
		// then still returns "1" while the field keeps the blank value.
		return AppHelper.isBlank(praiseCount) ? "1" : praiseCount;
	}

	public String getReceiverJid() {
		return receiverJid;
	}

	public String getRemark() {
		return remark;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getSenderJid() {
		return senderJid;
	}

	public int getStatus() {
		return status;
	}
	
	public int getSubType() {
		return subType;
	}

	public int getUiPage() {
		return uiPage;
	}

	@Override
	public UserExtras getUserExtras(int atListTag) {
		// A new object is built on each call and the tag is ignored. Only remark and frameId are
		// copied into it, so changing the returned object leaves this message untouched.
		UserExtras extras = new UserExtras();
		extras.setUserRemark(remark);
		extras.setFrameId(frameId);
		return extras;
	}

	@Override
	public String getUserNick(int atListTag) {
		// The tag is ignored; the result is the same as getNickName.
		return EmojiText.replaceFaceCodes(nickName);
	}

	public int getVipType() {
		return vipType;
	}

	public String getVisId() {
		return visId;
	}

	public void setApplyCoin(int applyCoin) {
		this.applyCoin = applyCoin;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setAspectratio(double aspectratio) {
		this.aspectratio = aspectratio;
	}

	public void setBType(int bType) {
		this.bType = bType;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setBriefAtList(ArrayList<UserAt> briefAtList) {
		this.briefAtList = briefAtList;
	}

	public void setCommentAtList(ArrayList<UserAt> commentAtList) {
		this.commentAtList = commentAtList;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public void setFrameId(String frameId) {
		this.frameId = frameId;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}

	public void setNoteUrl(String noteUrl) {
		this.noteUrl = noteUrl;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setPostPage(int postPage) {
		this.postPage = postPage;
	}
	
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setReceiverJid(String receiverJid) {
		this.receiverJid = receiverJid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public void setSenderJid(String senderJid) {
		this.senderJid = senderJid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setUiPage(int uiPage) {
		this.uiPage = uiPage;
	}
	
	public void setVipType(int vipType) {
		this.vipType = vipType;
	}
	
	public void setVisId(String visId) {
		this.visId = visId;
	}

}
