/*
 * Holds the courseid, channel, jid, success_url and os strings, each with a getter and setter.
 */
package com.lanberix.huabar.http.model;

public class GetChargeBuyCourse {
	public String courseid;
	public String channel;
	public String jid;
	public String success_url;
	/**
	 * os is the only field with a default, preset to "android", and setOs can overwrite it, while
	 * the other four fields start null.
	 */
	public String os="android";
	
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getSuccess_url() {
		return success_url;
	}
	public void setSuccess_url(String success_url) {
		this.success_url = success_url;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
}
