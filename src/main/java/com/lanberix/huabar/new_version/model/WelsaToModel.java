/*
 * Groups a list of WelsaToBean entries with a rank range, a date string and an int rank type.
 */
package com.lanberix.huabar.new_version.model;

import java.util.ArrayList;

public class WelsaToModel 
{
	public String rankrange;
	public String date;
	public int ranktype;
	/**
	 * Null until setRelist is called; getRelist returns this same list object, so changes to it
	 * show in the model.
	 */
	public ArrayList<WelsaToBean> relist;
	public String getRankrange() {
		return rankrange;
	}
	public String getDate() {
		return date;
	}
	public int getRanktype() {
		return ranktype;
	}
	public void setRankrange(String rankrange) {
		this.rankrange = rankrange;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setRanktype(int ranktype) {
		this.ranktype = ranktype;
	}
	public ArrayList<WelsaToBean> getRelist() {
		return relist;
	}
	public void setRelist(ArrayList<WelsaToBean> relist) {
		this.relist = relist;
	}
}
