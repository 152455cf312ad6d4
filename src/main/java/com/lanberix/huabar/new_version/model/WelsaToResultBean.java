/*
 * Pairs an int stage with a list of notes; stage starts at 0 and rankList at null, so read the
 * list only after setRankList or check for null.
 */
package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

public class WelsaToResultBean {
	public int stage = 0;
	public ArrayList<Note> rankList = null;
	public ArrayList<Note> getRankList() {
		return rankList;
	}
	public int getStage() {
		return stage;
	}
	public void setRankList(ArrayList<Note> rankList) {
		this.rankList = rankList;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	
}
