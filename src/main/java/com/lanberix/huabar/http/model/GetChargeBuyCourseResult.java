/*
 * Holds a courseid and a charge string, each null until set and returned unchanged by its getter.
 */
package com.lanberix.huabar.http.model;

public class GetChargeBuyCourseResult {
	public String courseid;
	public String charge;
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getCharge() {
		return charge;
	}
	public void setCharge(String charge) {
		this.charge = charge;
	}
	
}
