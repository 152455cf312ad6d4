/*
 * Holds resultcode, cbcount and storestate with the cbid, reqtype, picurl and parameter strings,
 * and isSucceed derives a boolean from the code.
 */
package com.lanberix.huabar.http.model;

public class LoadCBParameterResult {
	public int resultcode, cbcount, storestate;
	/**
	 * parameter is stored as an opaque string: nothing here parses it, and it stays null until
	 * set.
	 */
	public String cbid, reqtype, picurl, parameter;

	public int getCbcount() {
		return cbcount;
	}

	public String getCbid() {
		return cbid;
	}

	public String getParameter() {
		return parameter;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getReqtype() {
		return reqtype;
	}

	public int getResultcode() {
		return resultcode;
	}

	public int getStorestate() {
		return storestate;
	}

	/**
	 * Only resultcode 1 is success, so a default 0 and a 2 both give false.
	 */
	public boolean isSucceed() {
		return resultcode == 1;
	}

	public void setCbcount(int cbcount) {
		this.cbcount = cbcount;
	}

	public void setCbid(String cbid) {
		this.cbid = cbid;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public void setStorestate(int storestate) {
		this.storestate = storestate;
	}
}
