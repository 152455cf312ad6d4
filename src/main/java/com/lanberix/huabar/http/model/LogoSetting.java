/*
 * Holds a request type and a list of HomeLogo entries, and it stores and returns the list
 * reference without copying.
 */
package com.lanberix.huabar.http.model;

import java.util.List;

public class LogoSetting {

	public String reqtype;
	public List<HomeLogo> logolist;

	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}

	public String getReqtype() {
		return reqtype;
	}

	public void setLogolist(List<HomeLogo> logolist) {
		this.logolist = logolist;
	}

	public List<HomeLogo> getLogolist() {
		return logolist;
	}

}
