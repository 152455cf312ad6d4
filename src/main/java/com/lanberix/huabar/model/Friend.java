/*
 * Mutable record of one contact: nickname, jid, zone, integer gender and a url, each stored as
 * given by its setter with no validation.
 */
package com.lanberix.huabar.model;

public class Friend {

	private String mNickname;
	private String mJid;
	private String mZone;
	private int mGender;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getZone() {
		return mZone;
	}

	/**
	 * Writes mZone, the value that getZone returns.
	 */
	public void setZoon(String zone) {
		this.mZone = zone;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int gender) {
		this.mGender = gender;
	}

	public String getNickname() {
		return mNickname;
	}

	public void setNickname(String nickname) {
		this.mNickname = nickname;
	}

	public String getJid() {
		return mJid;
	}

	public void setJid(String jid) {
		this.mJid = jid;
	}

}
