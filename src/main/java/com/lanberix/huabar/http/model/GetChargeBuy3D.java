/*
 * Collects seven string fields, commodityid, channel, invcode, message, jid, reqtype and num, as
 * plain getter and setter pairs with no defaults.
 */
package com.lanberix.huabar.http.model;

public class GetChargeBuy3D {
	public String commodityid;
	public String channel;
	public String invcode;
	public String message;
	public String jid;
	public String reqtype;
	/**
	 * num is typed String, so it is returned exactly as set and nothing here parses it or checks
	 * its range; it stays null if never set.
	 */
	public String num;
	public String getCommodityid() {
		return commodityid;
	}
	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getInvcode() {
		return invcode;
	}
	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getReqtype() {
		return reqtype;
	}
	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
}
