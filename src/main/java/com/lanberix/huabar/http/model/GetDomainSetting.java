/*
 * Holds two strings, httpdomain and httpsdomain, each null until set and returned as stored with
 * no format checks.
 */
package com.lanberix.huabar.http.model;

public class GetDomainSetting {
	public String httpdomain, httpsdomain;

	public String getHttpdomain() {
		return httpdomain;
	}

	public String getHttpsdomain() {
		return httpsdomain;
	}

	public void setHttpdomain(String httpdomain) {
		this.httpdomain = httpdomain;
	}

	public void setHttpsdomain(String httpsdomain) {
		this.httpsdomain = httpsdomain;
	}
	
	

}
