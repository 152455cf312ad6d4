/*
 * Holds one page of Model entries together with its page number, commodity id, vipgift strings,
 * dialog text and request type.
 */
package com.lanberix.huabar.http.model;

import com.lanberix.huabar.new_version.model._3d.Model;

import java.util.List;

public class Get3DListResult {
	/**
	 * List references are stored and returned as given, without copying, so edits made through a
	 * getter's result change this object's list.
	 */
	public List<Model> relist;
	/**
	 * page defaults to 0 until a setter or deserializer assigns it.
	 */
	public int page;
	public String commodityid;
	public List<String> vipgift;
	public String dialogtext;
	public String reqtype;
	public List<Model> getRelist() {
		return relist;
	}
	public void setRelist(List<Model> relist) {
		this.relist = relist;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getCommodityid() {
		return commodityid;
	}
	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}
	public List<String> getVipgift() {
		return vipgift;
	}
	public void setVipgift(List<String> vipgift) {
		this.vipgift = vipgift;
	}
	public String getDialogtext() {
		return dialogtext;
	}
	public void setDialogtext(String dialogtext) {
		this.dialogtext = dialogtext;
	}
	public String getReqtype() {
		return reqtype;
	}
	public void setReqtype(String reqtype) {
		this.reqtype = reqtype;
	}
	
}
