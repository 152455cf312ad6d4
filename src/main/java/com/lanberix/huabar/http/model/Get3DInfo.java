/*
 * Holds four strings, commodityid, chartleturl, reqtype and dataurl, each with a getter and setter
 * and no checks or defaults, so an unset field stays null and a set one is returned exactly as
 * stored.
 */
package com.lanberix.huabar.http.model;

public class Get3DInfo {
	public String commodityid;
	public String chartleturl;
	public String reqtype;
	public String dataurl;
	public String getCommodityid() {
		return commodityid;
	}
	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}
	public String getChartleturl() {
		return chartleturl;
	}
	public void setChartleturl(String chartleturl) {
		this.chartleturl = chartleturl;
	}
	public String getReqtype() {
		return reqtype;
	}
	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}
	public String getDataurl() {
		return dataurl;
	}
	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}
	
}
