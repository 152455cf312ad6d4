/*
 * Holds one order's image links, note id, text fields, status and price as mutable fields with
 * plain accessors; no setter validates or converts its input.
 */
package com.lanberix.huabar.model;

/**
 * 手机壳订单实体类
 */
public class PhoneShellOrderBean {
	private String url;// 图片url
	private String shellUrl;//大图url
	private int noteid;
	private String ctext;
	private String remark;// 备注文本
	private int hborders;
	/**
	 * Kept as free text; nothing in this class limits it to a fixed set of values.
	 */
	private String status;
	private int price;// 订单价格

	public String getShellUrl() {
		return shellUrl;
	}

	public void setShellUrl(String shellUrl) {
		this.shellUrl = shellUrl;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Any int is stored unchanged, including zero or negative values, since no range check is
	 * done.
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	public int getHborders() {
		return hborders;
	}

	public void setHborders(int hborders) {
		this.hborders = hborders;
	}

	public int getNoteid() {
		return noteid;
	}

	public void setNoteid(int noteid) {
		this.noteid = noteid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCtext() {
		return ctext;
	}

	public void setCtext(String ctext) {
		this.ctext = ctext;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
