/*
 * Holds the reply fields newcbid, reqtype and resultcode.
 */
package com.lanberix.huabar.http.model;

public class GetCopyCBResult {
	public String newcbid, reqtype;
	public int resultcode;

	public String getNewcbid() {
		return newcbid;
	}

	public String getReqtype() {
		return reqtype;
	}

	public int getResultcode() {
		return resultcode;
	}
	
	/**
	 * Success means resultcode is exactly 1, so any other code, including the unset 0, gives
	 * false.
	 */
	public boolean isSucceed() {
		return resultcode == 1;
	}

	public void setNewcbid(String newcbid) {
		this.newcbid = newcbid;
	}

	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

}
