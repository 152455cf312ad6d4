/*
 * Pairs a shell name with an int value through plain getters and setters, with no validation.
 */
package com.lanberix.huabar.model;

/**
 * 手机壳类型标签
 */
public class PhoneShellBean {
	private String phoneShellName;
	/**
	 * Defaults to 0 until set.
	 */
	private int phoneShellNum;

	public String getPhoneShellName() {
		return phoneShellName;
	}

	public void setPhoneShellName(String phoneShellName) {
		this.phoneShellName = phoneShellName;
	}

	public int getPhoneShellNum() {
		return phoneShellNum;
	}

	public void setPhoneShellNum(int phoneShellNum) {
		this.phoneShellNum = phoneShellNum;
	}
}
