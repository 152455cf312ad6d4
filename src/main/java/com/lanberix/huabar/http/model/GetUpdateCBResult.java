/*
 * Holds maxsort, reqtype and resultcode from a reply.
 */
package com.lanberix.huabar.http.model;

public class GetUpdateCBResult {
	public int maxsort, resultcode;
	public String reqtype;

	public int getMaxsort() {
		return maxsort;
	}

	public String getReqtype() {
		return reqtype;
	}

	public int getResultcode() {
		return resultcode;
	}
	
	/**
	 * True only when resultcode is 1; maxsort is left as received whatever the outcome.
	 */
	public boolean isSucceed() {
		return resultcode == 1;
	}

	public void setMaxsort(int maxsort) {
		this.maxsort = maxsort;
	}

	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}
}
