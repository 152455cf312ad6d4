/*
 * Holds one search theme with its id, name and two counts, with plain accessors.
 */
package com.lanberix.huabar.new_version.model;

public class SearchMarkThemeBean {
	public int themeId;
	/**
	 * Unlike opusNum, an unset joleNum can be told apart from a set 0, since it reads -1 until
	 * setJoleNum runs.
	 */
	public int joleNum = -1; // default -1
	public int opusNum; // default 0
	public String searchTheme;
	
	public int getJoleNum() {
		return joleNum;
	}
	public int getOpusNum() {
		return opusNum;
	}
	public String getSearchTheme() {
		return searchTheme;
	}
	
	public void setJoleNum(int joleNum) {
		this.joleNum = joleNum;
	}
	public void setOpusNum(int opusNum) {
		this.opusNum = opusNum;
	}
	public void setSearchTheme(String searchTheme) {
		this.searchTheme = searchTheme;
	}
	
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}
	public int getThemeId() {
		return themeId;
	}

	
	
}
