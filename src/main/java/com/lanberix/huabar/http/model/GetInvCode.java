/*
 * Holds a single invcode string with a getter and setter.
 */
package com.lanberix.huabar.http.model;

public class GetInvCode {
	public String invcode;
	public String getInvcode() {
		return invcode;
	}
	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}
	
}
