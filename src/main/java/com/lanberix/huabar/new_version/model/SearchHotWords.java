/*
 * Holds one search hot word string with a selection flag, starting empty and false.
 */
package com.lanberix.huabar.new_version.model;

public class SearchHotWords {
	public String hotWords = "";
	public boolean isSelected = false;

	public SearchHotWords() {
	}

	public SearchHotWords(String hotWords) {
		super();
		this.hotWords = hotWords;
	}
}
