/*
 * Wraps a list of BodyActionObj with the request type and result code of a reply.
 */
package com.lanberix.huabar.http.model;

import java.util.List;

public class GetBodyActionListResult {
	public List<BodyActionObj> relist;
	public String reqtype;
	public int resultcode;
	
	public List<BodyActionObj> getRelist() {
		return relist;
	}
	public String getReqtype() {
		return reqtype;
	}
	public int getResultcode() {
		return resultcode;
	}
	
	/**
	 * True only for result code 1, so the default 0, or any other code, counts as failure.
	 */
	public boolean isSucceed() {
		return resultcode == 1;
	}
	
	public void setRelist(List<BodyActionObj> relist) {
		this.relist = relist;
	}
	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}
	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}
	
}
