/*
 * Holds one row pairing the current user's jid with another user's jid, plus that user's nickname
 * and face URL, each with a getter and setter. DaoSession registers this class with HUserAtDao.
 */
package com.lanberix.huabar.greenrobot.db.entries;

/**
 * @Description: 最近@过的联系人
 */
public class HUserAt {
	/** 主键（id） */
	public Long id;
	/** 当前用户 */
	public String userJid;
	/** 被@的用户 */
	public String atUserJid;
	public String nickName;
	public String faceUrl;

	public HUserAt() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}

	public String getAtUserJid() {
		return atUserJid;
	}

	public void setAtUserJid(String atUserJid) {
		this.atUserJid = atUserJid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
}
