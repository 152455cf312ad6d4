/*
 * Holds settings data: a long lasttime, a picture URL, text fields, a UserAt list, ids, a ClassId
 * list, UserTagInfos and publish counters. Three setters, for source, notebrief and title, pass
 * their input through EmojiText.replaceFaceCodes, so the stored value can differ from what the
 * caller passed. Every other setter stores its argument unchanged. isauthorization has a setter
 * but no plain getter; isAuthorization turns it into a boolean.
 */
package com.lanberix.huabar.http.model;

import app.util2.EmojiText;

import com.lanberix.huabar.new_version.at.UserAt;

import java.util.List;

public class GetInfoSettings_3D {
	public long lasttime;
	public String lastpicurl;
	public String source;
	public String isauthorization;
	public String voice;
	public String notebrief;
	public List<UserAt> at;
	public String elementid;
	public String usertagid;
	public String reqtype;
	public String title;
	public List<ClassId> relist;
	public int publish_num;
	public List<UserTagInfos> usertaginfos;
	public long getLasttime() {
		return lasttime;
	}
	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}
	public String getLastpicurl() {
		return lastpicurl;
	}
	public void setLastpicurl(String lastpicurl) {
		this.lastpicurl = lastpicurl;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		// Only these setters convert face codes, so assigning the public field directly skips the
		// conversion.
		this.source = EmojiText.replaceFaceCodes(source);
	}
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getNotebrief() {
		return notebrief;
	}
	public void setNotebrief(String notebrief) {
		this.notebrief = EmojiText.replaceFaceCodes(notebrief);
	}
	public List<UserAt> getAt() {
		return at;
	}
	public void setAt(List<UserAt> at) {
		this.at = at;
	}
	public String getElementid() {
		return elementid;
	}
	public void setElementid(String elementid) {
		this.elementid = elementid;
	}
	public String getUsertagid() {
		return usertagid;
	}
	public void setUsertagid(String usertagid) {
		this.usertagid = usertagid;
	}
	public String getReqtype() {
		return reqtype;
	}
	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = EmojiText.replaceFaceCodes(title);
	}
	public List<ClassId> getRelist() {
		return relist;
	}
	public void setRelist(List<ClassId> relist) {
		this.relist = relist;
	}
	public int getPublish_num() {
		return publish_num;
	}
	public void setPublish_num(int publish_num) {
		this.publish_num = publish_num;
	}
	public List<UserTagInfos> getUsertaginfos() {
		return usertaginfos;
	}
	public void setUsertaginfos(List<UserTagInfos> usertaginfos) {
		this.usertaginfos = usertaginfos;
	}
	
	public void setIsauthorization(String isauthorization) {
		this.isauthorization = isauthorization;
	}
	
	public boolean isAuthorization() {
		// Matches "y" ignoring case, so "Y" or "y" gives true and null or any other string gives
		// false; calling equalsIgnoreCase on the literal means a null field cannot throw.
		return "y".equalsIgnoreCase(isauthorization);
	}
	
	/**
	 * left_publish_num is declared apart from publish_num, and both default to 0 until set.
	 */
	public int left_publish_num;
	
	public int getLeft_publish_num() {
		return left_publish_num;
	}
	public void setLeft_publish_num(int left_publish_num) {
		this.left_publish_num = left_publish_num;
	}
	
}
