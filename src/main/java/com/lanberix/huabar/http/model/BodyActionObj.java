/*
 * Holds one action entry, a type, name, picture URL and number, as public fields with getters and
 * setters.
 */
package com.lanberix.huabar.http.model;

public class BodyActionObj {
	public int actiontype;
	/**
	 * Both strings are initialised instead of being left null, so their getters return a non-null
	 * value until a setter stores null.
	 */
	public String actionname = "", actionpicurl = "";
	public int actionnumber;
	
	
	public String getActionname() {
		return actionname;
	}
	public int getActionnumber() {
		return actionnumber;
	}
	public String getActionpicurl() {
		return actionpicurl;
	}
	public int getActiontype() {
		return actiontype;
	}
	public void setActionname(String actionname) {
		this.actionname = actionname;
	}
	public void setActionnumber(int actionnumber) {
		this.actionnumber = actionnumber;
	}
	public void setActionpicurl(String actionpicurl) {
		this.actionpicurl = actionpicurl;
	}
	public void setActiontype(int actiontype) {
		this.actiontype = actiontype;
	}
}
