/*
 * Holds one original entry and one role entry side by side, each as an info string plus an int id,
 * with a display flag; every field is public and also reachable through a getter and setter.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

public class OriginalAndRoleBean implements Serializable{

	public String originalInfo;
	public String roleInfo;
	public int originalId;
	public int roleId;
	
	/**
	 * Starts true, so a new instance shows the original side until setShowOriginal(false) is
	 * called.
	 */
	public boolean showOriginal = true;

	public String getOriginalInfo() {
		return originalInfo;
	}

	public String getRoleInfo() {
		return roleInfo;
	}

	public void setOriginalInfo(String originalInfo) {
		this.originalInfo = originalInfo;
	}

	public void setRoleInfo(String roleInfo) {
		this.roleInfo = roleInfo;
	}

	public int getOriginalId() {
		return originalId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setOriginalId(int originalId) {
		this.originalId = originalId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public boolean isShowOriginal() {
		return showOriginal;
	}

	public void setShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
	}
	
	
}
