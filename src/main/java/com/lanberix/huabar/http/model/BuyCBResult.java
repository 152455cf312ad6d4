/*
 * Carries a reply's message, newcdid, request type, result code and subtype as plain fields with
 * getters and setters.
 */
package com.lanberix.huabar.http.model;

public class BuyCBResult {
	public String msg, newcdid, reqtype;
	/**
	 * Unlike GetCBListResult, no isSucceed helper is offered here, so callers compare resultcode
	 * to 1 themselves.
	 */
	public int resultcode, subtype;
	public String getMsg() {
		return msg;
	}
	public String getNewcdid() {
		return newcdid;
	}
	public String getReqtype() {
		return reqtype;
	}
	public int getResultcode() {
		return resultcode;
	}
	public int getSubtype() {
		return subtype;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setNewcdid(String newcdid) {
		this.newcdid = newcdid;
	}
	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}
	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}
}
