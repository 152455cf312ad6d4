package com.lanberix.huabar.greenrobot.db.entries;

/**
 * @Description: 好友请求消息
 */
public class HMessageFriendRequest {
	/** 主键（id） */
	public Long id;
	/** 消息标记 */
	public String messageTag;
	/** 消息内容 */
	public String messageContent;
	/** 发送者 */
	public String senderJid;
	/** 接收者 */
	public String receiverJid;
	public int status;

	public String authorAppKey;

	public String getAuthorAppKey() {
		return authorAppKey;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the messageContent
	 */
	public String getMessageContent() {
		return messageContent;
	}

	/**
	 * @return the messageTag
	 */
	public String getMessageTag() {
		return messageTag;
	}

	/**
	 * @return the receiverJid
	 */
	public String getReceiverJid() {
		return receiverJid;
	}

	/**
	 * @return the senderJid
	 */
	public String getSenderJid() {
		return senderJid;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	public void setAuthorAppKey(String authorAppKey) {
		this.authorAppKey = authorAppKey;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param messageContent
	 *            the messageContent to set
	 */
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	/** 由接收者与发送者拼接生成标记 */
	public void setMessageTag() {
		// Call this after both jids are set, because a missing jid becomes the text "null".
		// Receiver comes first, so swapping the roles gives a different tag. With no separator,
		// "ab"+"c" and "a"+"bc" both give "abc".
		this.messageTag = receiverJid + senderJid;
	}

	/**
	 * This stores the argument verbatim and replaces any tag built from the two jids.
	 */
	public void setMessageTag(String messageId) {
		this.messageTag = messageId;
	}

	/**
	 * @param receiverJid
	 *            the receiverJid to set
	 */
	public void setReceiverJid(String receiverJid) {
		this.receiverJid = receiverJid;
	}

	/**
	 * @param senderJid
	 *            the senderJid to set
	 */
	public void setSenderJid(String senderJid) {
		this.senderJid = senderJid;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
