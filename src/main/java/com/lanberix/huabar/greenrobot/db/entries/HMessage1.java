/*
 * Holds one reply message to a post as public fields with matching getters and setters.
 * HMessage1Dao maps each field to a column of table HMESSAGE1 in the property order it defines,
 * and Serializable lets an instance be serialized whole.
 */
package com.lanberix.huabar.greenrobot.db.entries;

import java.io.Serializable;

/**
 * @Description: 帖子回复消息
 */
public class HMessage1 implements Serializable {
	/**
	 * Fixed at 11 so a serialized instance still reads back after compatible field changes.
	 */
	public static final long serialVersionUID = 11L;

	/** 主键（id） */
	public Long id;
	/** 帖子id */
	public int postId;
	/** 版块id */
	public String forumId;
	/** 回复内容 */
	public String content;
	/** 回复者 */
	public String vsjid;
	public String nickname;
	/** 帖子标题 */
	public String headline;
	/** 回复时间 */
	public long createTime;
	/** 楼层 */
	public int num;
	/** 接收者 */
	public String receiverJid;
	/**
	 * status and isVip are stored as NOT NULL integers, so a new instance writes 0 for each until
	 * they are set.
	 */
	public int status;
	public int isVip;

	public HMessage1() {
	}

	/**
	 * Null until HMessage1Dao inserts the row and writes the new row id back through setId.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVsjid() {
		return vsjid;
	}

	public void setVsjid(String vsjid) {
		this.vsjid = vsjid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getReceiverJid() {
		return receiverJid;
	}

	public void setReceiverJid(String receiverJid) {
		this.receiverJid = receiverJid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
}
