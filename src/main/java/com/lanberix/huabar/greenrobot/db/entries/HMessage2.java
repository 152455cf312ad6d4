/*
 * A serializable message record with public fields and accessors. It differs from HMessage in
 * where it changes values. setContent converts face codes once, on write, so the content field and
 * getContent both hold converted text. getCreateTime normalises the stored timestamp to seconds,
 * treating large values as milliseconds.
 */
package com.lanberix.huabar.greenrobot.db.entries;

import app.util2.EmojiText;

import java.io.Serializable;
import java.util.Calendar;

public class HMessage2 implements Serializable {
	/**
	 * Java serialization checks this value when reading objects back, so changing it makes
	 * previously serialized HMessage2 data unreadable.
	 */
	public static final long serialVersionUID = 22L;

	/**
	 * 主键
	 */
	public Long id;

	/**
	 * 发送者
	 */
	public String senderJid;

	/**
	 * 接收者
	 */
	public String receiverJid;

	public String userJid;

	/**
	 * 发送时间
	 */
	public long createTime;

	/**
	 * 消息内容
	 */
	public String content;

	public String headline;

	/**
	 * 消息类型
	 */
	public int btype = 1005;

	public int status;

	public int noteId;

	public int bookId;

	public int noteType;

	public String nickname;

	public int getBookId() {
		return bookId;
	}

	public int getBtype() {
		return btype;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 返回秒级时间；为 0 时取当前时间，不早于 2019-01-01 毫秒值的视为毫秒并换算为秒
	 */
	public long getCreateTime() {
		
		// A zero timestamp is replaced by the current epoch seconds and stored, so repeated calls
		// return the same value.
		if (createTime == 0) {
			createTime = System.currentTimeMillis() / 1000;
		} else {
			Calendar instance = Calendar.getInstance();
			// Calendar.set(year, month, day) leaves the hour, minute and second fields at the
			// current clock values. The millisecond threshold therefore shifts slightly with the
			// time of day, which does not matter at this scale.
			instance.set(2019, 0, 1);
			long time = instance.getTimeInMillis();
			// Epoch seconds are far below a millisecond threshold, while epoch milliseconds are
			// far above it. For example, 1700000000 stays as it is, and 1700000000000 becomes
			// 1700000000 and is stored. A second call then sees seconds and does not divide again.
			if (createTime >= time) {
				createTime /= 1000;
			}
		}

		return createTime;
	}

	public String getHeadline() {
		return headline;
	}

	public Long getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getNoteId() {
		return noteId;
	}

	public int getNoteType() {
		return noteType;
	}

	public String getReceiverJid() {
		return receiverJid;
	}

	public String getSenderJid() {
		return senderJid;
	}

	public int getStatus() {
		return status;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setBtype(int btype) {
		this.btype = btype;
	}

	public void setContent(String content) {
		// The conversion happens here and not on read. Assigning the public content field directly
		// skips it.
		this.content = EmojiText.replaceFaceCodes(content);
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}

	public void setReceiverJid(String receiverJid) {
		this.receiverJid = receiverJid;
	}

	public void setSenderJid(String senderJid) {
		this.senderJid = senderJid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}

}
