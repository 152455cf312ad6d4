/*
 * Holds two lists of AppreciationClassifyBean, relist and relist2, and each list can be reached
 * through two pairs of accessors.
 */
package com.lanberix.huabar.http.model;

import com.lanberix.huabar.model.AppreciationClassifyBean;

import java.util.List;

public class GetAppreClassInfoResult {

	/**
	 * relist2 is read and written by both getBookTagList/setBookTagList and getRelist2/setRelist2,
	 * so both names alias one list.
	 */
	public List<AppreciationClassifyBean> relist2;

	/**
	 * relist is likewise shared by getNoteTagList/setNoteTagList and getRelist/setRelist, so
	 * setting it through either pair replaces what the other pair returns.
	 */
	public List<AppreciationClassifyBean> relist;

	public void setRelist(List<AppreciationClassifyBean> relist) {
		this.relist = relist;
	}

	/**
	 * 获取笔记标签
	 */
	public List<AppreciationClassifyBean> getNoteTagList() {
		return this.relist;
	}

	/**
	 * 设置笔记tag
	 */
	public void setNoteTagList(List<AppreciationClassifyBean> relist) {
		this.relist = relist;
	}

	/**
	 * 获取笔记标签
	 */
	public List<AppreciationClassifyBean> getRelist() {
		return this.relist;
	}

	/**
	 * 设置画本标签
	 */
	public void setBookTagList(List<AppreciationClassifyBean> relist2) {
		this.relist2 = relist2;
	}


	/**
	 * 获取画本标签
	 */
	public List<AppreciationClassifyBean> getBookTagList() {
		return this.relist2;
	}

	/**
	 * 设置画本标签
	 */
	public void setRelist2(List<AppreciationClassifyBean> relist2) {
		this.relist2 = relist2;
	}

	public List<AppreciationClassifyBean> getRelist2() {
		return this.relist2;
	}
}
