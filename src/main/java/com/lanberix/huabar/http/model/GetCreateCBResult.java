/*
 * Holds cbid, cbsort, reqtype and resultcode from a reply; cbid is kept as a String even though
 * cbsort is an int.
 */
package com.lanberix.huabar.http.model;

public class GetCreateCBResult {
	public String cbid, reqtype;
	public int cbsort, resultcode;
	public String getCbid() {
		return cbid;
	}
	public int getCbsort() {
		return cbsort;
	}
	public String getReqtype() {
		return reqtype;
	}
	public int getResultcode() {
		return resultcode;
	}
	
	/**
	 * Returns true only for resultcode 1, so an unset code of 0 reports failure.
	 */
	public boolean isSucceed() {
		return resultcode == 1;
	}
	
	public void setCbid(String cbid) {
		this.cbid = cbid;
	}
	public void setCbsort(int cbsort) {
		this.cbsort = cbsort;
	}
	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}
	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}
}
