/*
 * Holds a commodityid and a charge string, returned as set, and both stay null until their setters
 * run.
 */
package com.lanberix.huabar.http.model;

public class GetChargeBuy3DResult {
	public String commodityid;
	public String charge;
	public String getCommodityid() {
		return commodityid;
	}
	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}
	public String getCharge() {
		return charge;
	}
	public void setCharge(String charge) {
		this.charge = charge;
	}
	
}
