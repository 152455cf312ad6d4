/*
 * Carries one commission record between server data and the UI: user profile fields, order
 * details, scores, comments and notes. Several setters convert raw values as they store them:
 * ismember from an int, the two estimate flags from "y", isDealNote from "note", and nickname
 * through EmojiText. It implements Crown by returning stored fields and ignoring the width
 * argument, and clone gives a shallow copy.
 */
package com.lanberix.huabar.new_version.model;

import app.model.FeedItem;
import app.util2.EmojiText;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.interfaces.Crown;

import java.io.Serializable;
import java.util.ArrayList;

public class PainterServiceBean implements Serializable, Cloneable, Crown {
	public String aid;// 约稿id
	public String jid;// UUID
	public String faceurl;// 用户头像url
	public String nickname;// 用户昵称
	public String cid;// 达人id
	public int fansnum;// 粉丝数量
	public String endtime;// 截止时间
	public int orders;// 约稿数量
	public double score;// 分数
	public String imprest;// 概述
	public int comnum;// 评论数量
	public String price;// 金额
	public String info;// 要求描述
	public int notenum;// 稿件数量
	public String registertime;// 注册时间
	public String button;
	public String noteUrl;// 达人图片url(共用作品url)
	public String ispublic;// 是否公示
	public String must_in_huaba;// 是否必须入画吧
	public boolean ismember;// 是否会员
	public String  painterType;//达人类型
	public int grade;// 用户等级
	public String title;
	public ArrayList<FeedItem> commentLists;// 评论列表
	public ArrayList<Note> notes;
	public String jinLiId;
	public boolean ispainter;// 是否是画师
	public boolean estimatePainter;//画师是否已评价用户
	public boolean estimateCustomer;//用户是否已评价画师
	public boolean isDealNote;//成交作品
	public String noteSmallUrl;//作品的小图
	public String orderstatus;
	public int maxfixtimes;
	public UserExtras userExtras;

	/**
	 * Object.clone copies every field by value, so the clone shares the same commentLists, notes
	 * and userExtras objects with the original, and a change to a list through one is seen through
	 * the other. Because the class implements Cloneable, super.clone does not throw here and the
	 * catch is not reached.
	 */
	@Override
	public Object clone() {
		PainterServiceBean aid = null;
		try {
			aid = (PainterServiceBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return aid;

	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getAid() {
		return aid;
	}

	public String getJid() {
		return jid;
	}

	public String getFaceurl() {
		return faceurl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCid() {
		return cid;
	}

	public int getFansnum() {
		return fansnum;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getOrders() {
		return orders;
	}

	public double getScore() {
		return score;
	}

	public String getImprest() {
		return imprest;
	}

	public int getComnum() {
		return comnum;
	}

	public String getPrice() {
		return price;
	}

	public int getNotenum() {
		return notenum;
	}

	public String getRegistertime() {
		return registertime;
	}

	public String getButton() {
		return button;
	}

	public String getIspublic() {
		return ispublic;
	}

	public String getMust_in_huaba() {
		return must_in_huaba;
	}

	public boolean ismember() {
		return ismember;
	}

	public int getGrade() {
		return grade;
	}

	public String getTitle() {
		return title;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}

	/**
	 * The stored nickname is what EmojiText.replaceFaceCodes returns for the input, not the raw
	 * string; getUserNick later returns this stored value.
	 */
	public void setNickname(String nickname) {
		this.nickname = EmojiText.replaceFaceCodes(nickname);

	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setFansnum(int fansnum) {
		this.fansnum = fansnum;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	/**
	 * Takes a boxed Double that is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setScore(Double score) {
		this.score = score;
	}

	public void setImprest(String imprest) {
		this.imprest = imprest;
	}

	public void setComnum(int comnum) {
		this.comnum = comnum;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setNotenum(int notenum) {
		this.notenum = notenum;
	}

	public void setRegistertime(String registertime) {
		this.registertime = registertime;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}

	public void setMust_in_huaba(String must_in_huaba) {
		this.must_in_huaba = must_in_huaba;
	}

	/**
	 * Maps the int flag to a boolean: 1 gives true, and 0, 2 or any other value gives false.
	 */
	public void setIsmember(int ismember) {
		this.ismember = ismember == 1;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNoteUrl() {
		return noteUrl;
	}

	public void setNoteUrl(String noteUrl) {
		this.noteUrl = noteUrl;
	}

	public void setCommentLists(ArrayList commentLists) {
		this.commentLists = commentLists;
	}

	public ArrayList<FeedItem> getCommentLists() {
		return commentLists;
	}

	public ArrayList<Note> getNotes() {
		return notes;
	}

	public void setNotes(ArrayList<Note> notes) {
		this.notes = notes;
	}

	public String getJinLiId() {
		return jinLiId;
	}

	public void setJinLiId(String jinLiId) {
		this.jinLiId = jinLiId;
	}

	public boolean getIspainter() {
		return ispainter;
	}

	public void setIspainter(boolean ispainter) {
		this.ispainter = ispainter;
	}

	public boolean isEstimatePainter() {
		return estimatePainter;
	}

	/**
	 * Only the exact string "y" sets true; "Y", "n" or null give false, and calling equals on the
	 * literal keeps a null argument from throwing.
	 */
	public void setEstimatePainter(String estimatePainter) {
		this.estimatePainter = "y".equals(estimatePainter);
	}

	public boolean isEstimateCustomer() {
		return estimateCustomer;
	}

	/**
	 * Same rule as setEstimatePainter: only "y" yields true.
	 */
	public void setEstimateCustomer(String estimateCustomer) {
		this.estimateCustomer = "y".equals(estimateCustomer);
	}

	public boolean isDealNote() {
		return isDealNote;
	}

	/**
	 * Writes isDealNote although named setDealType: the value "note" sets true and any other
	 * string, including null, sets false.
	 */
	public void setDealType(String isDealNote) {
		this.isDealNote = "note".equals(isDealNote);
	}

	public String getPainterType() {
		return painterType;
	}

	public void setPainterType(String painterType) {
		this.painterType = painterType;
	}

	public String getNoteSmallUrl() {
		return noteSmallUrl;
	}

	public void setNoteSmallUrl(String noteSmallUrl) {
		this.noteSmallUrl = noteSmallUrl;
	}

	/**
	 * The width argument is not used; the stored userExtras is returned as is, null if
	 * setUserExtras was never called.
	 */
	@Override
	public UserExtras getUserExtras(int width) {
		return userExtras;
	}

	/**
	 * Ignores width as well and returns the nickname as stored, after EmojiText conversion when it
	 * came through setNickname.
	 */
	@Override
	public String getUserNick(int width) {
		return nickname;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	/**
	 * Boxes the int field, so the result is never null; an unset value reads as 0.
	 */
	public Integer getMaxfixtimes() {
		return maxfixtimes;
	}

	public void setMaxfixtimes(int maxfixtimes) {
		this.maxfixtimes = maxfixtimes;
	}

	public void setUserExtras(UserExtras userExtras) {
		this.userExtras = userExtras;
	}
}
