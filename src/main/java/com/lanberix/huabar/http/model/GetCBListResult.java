/*
 * Wraps a list of CustomBrushObj with the request type, result code and subtype of a reply.
 */
package com.lanberix.huabar.http.model;

import java.util.List;

public class GetCBListResult {
	public String reqtype;
	public int resultcode, subtype;
	public List<CustomBrushObj> cblist;

	public List<CustomBrushObj> getCblist() {
		return cblist;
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
	
	/**
	 * Succeeds only when resultcode equals 1, the same value as ResultCode.SUCCEED, and cblist
	 * stays null until it is set.
	 */
	public boolean isSucceed() {
		return resultcode == 1;
	}

	public void setCblist(List<CustomBrushObj> cblist) {
		this.cblist = cblist;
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
