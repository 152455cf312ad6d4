/*
 * Holds a vsjid, nickname, face URL and relation name. The nickname and relation name setters pass
 * their input through FourBytesCheck.hbsign2emoji, so their getters return converted text, while
 * vsjid and faceurl are stored unchanged.
 */
package com.lanberix.huabar.model;

import com.lanberix.huabar.utils.FourBytesCheck;

public class RelationBean {
	private String vsjid;
	private String nickname;
	private String faceurl;
	private String relationname;
	public String getVsjid() {
		return vsjid;
	}
	public void setVsjid(String vsjid) {
		this.vsjid = vsjid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = FourBytesCheck.hbsign2emoji(nickname);
	}
	public String getFaceurl() {
		return faceurl;
	}
	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}
	public String getRelationname() {
		return relationname;
	}
	public void setRelationname(String relationname) {
		this.relationname = FourBytesCheck.hbsign2emoji(relationname);
	}
}
