/*
 * Describes one reward: the id of the rewarded item, the receiver's jid and whether the item is a
 * note.
 */
package com.lanberix.huabar.new_version.model;

/**
 * 赏金打赏的封装实体类
 */
public class RewardTarget {
	public int targetId;// 被打赏的作品id或评论id
	public String toJid;// 被打赏者jid
	public boolean isNote = false;// 是否是作品打赏

	public int getTargetId() {
		return targetId;
	}

	public String getToJid() {
		return toJid;
	}

	public boolean isNote() {
		return isNote;
	}

	/**
	 * Each setter returns this, so calls chain, e.g. new
	 * RewardTarget().setTargetId(12).setToJid(jid).setNote(true).
	 */
	public RewardTarget setNote(boolean isNote) {
		this.isNote = isNote;
		return this;
	}

	public RewardTarget setTargetId(int targetId) {
		this.targetId = targetId;
		return this;
	}

	public RewardTarget setToJid(String toJid) {
		this.toJid = toJid;
		return this;
	}

}
