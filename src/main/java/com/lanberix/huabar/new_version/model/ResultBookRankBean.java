/*
 * Holds one ranking or search entry: an original work with its info, creator nickname, counts of
 * notes, roles, tags and praise, a score, tag fields, paging and the search keyword. Every field
 * is public with a plain getter and setter; only setNickName changes its input, passing it through
 * EmojiText.replaceFaceCodes. Counts appear both as ints and as the text fields numberStr and
 * totalNumStr, which are stored as given and not derived from the ints here.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

public class ResultBookRankBean {
	public String createtime;
	public String keyWord;// 搜索关键词
	public String nickName;// 原创者昵称
	public int noteNum;
	public String numberStr;// 发布作品数量
	public int originalId;
	public String originalInfo;
	/**
	 * Left at 0 until setPage runs; nothing in this class checks its range.
	 */
	public int page;// 页码
	public int praise;
	public String rankType;// 排行分类类型
	public int roleNum;
	public int score;
	public int tagId;// 标签Id
	public String tagInfo;
	public int tagNum;
	public String tagType;
	public String totalNumStr;
	/**
	 * Stored as given; no format check is made here.
	 */
	public String url;// 链接地址

	public String getCreatetime() {
		return createtime;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getNickName() {
		return nickName;
	}

	public int getNoteNum() {
		return noteNum;
	}

	public String getNumberStr() {
		return numberStr;
	}

	public int getOriginalId() {
		return originalId;
	}

	public String getOriginalInfo() {
		return originalInfo;
	}

	public int getPage() {
		return page;
	}

	public int getPraise() {
		return praise;
	}

	public String getRankType() {
		return rankType;
	}

	public int getRoleNum() {
		return roleNum;
	}

	public int getScore() {
		return score;
	}

	public int getTagId() {
		return tagId;
	}

	public String getTagInfo() {
		return tagInfo;
	}

	public int getTagNum() {
		return tagNum;
	}

	public String getTagType() {
		return tagType;
	}

	public String getTotalNumStr() {
		return totalNumStr;
	}

	public String getUrl() {
		return url;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * Stores the result of EmojiText.replaceFaceCodes, so getNickName returns the converted text,
	 * while direct writes to the public nickName field skip that step.
	 */
	public void setNickName(String nickName) {
		this.nickName = EmojiText.replaceFaceCodes(nickName);
	}

	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
	}

	public void setNumberStr(String numberStr) {
		this.numberStr = numberStr;
	}

	public void setOriginalId(int originalId) {
		this.originalId = originalId;
	}

	public void setOriginalInfo(String originalInfo) {
		this.originalInfo = originalInfo;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setRankType(String rankType) {
		this.rankType = rankType;
	}

	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public void setTagInfo(String tagInfo) {
		this.tagInfo = tagInfo;
	}

	public void setTagNum(int tagNum) {
		this.tagNum = tagNum;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public void setTotalNumStr(String totalNumStr) {
		this.totalNumStr = totalNumStr;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
