package com.lanberix.huabar.http.model;

/**
 * One entry of the home page logo row: icon, title, title colour, the action it opens and an
 * optional corner mark.
 */
public class HomeLogo {
	public String logo;
	public String title;
	public String color;
	public String action;
	public String corner_mark;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCorner_mark() {
		return corner_mark;
	}

	public void setCorner_mark(String corner_mark) {
		this.corner_mark = corner_mark;
	}
}
