/*
 * Carries one page's data as seven private fields, each read and written through its own getter
 * and setter with no checks, so a new instance holds 0 in every int and null in every string until
 * set.
 */
package com.lanberix.huabar.model;

/**
 * Description:一期数据的pagebean封装对象
 */
public class PageBean {

	private int pageid;
	private int pageorder;
	/**
	 * Stored as a plain int; nothing here ties it to another object or checks that it exists.
	 */
	private int pagenoteid;
	private String pageurl;
	private String pageminurl;
	private String pagetext;
	private int pagecomnum;
	
	public String getPageminurl() {
		return pageminurl;
	}
	public void setPageminurl(String pageminurl) {
		this.pageminurl = pageminurl;
	}
	public int getPageid() {
		return pageid;
	}
	public void setPageid(int pageid) {
		this.pageid = pageid;
	}
	public int getPageorder() {
		return pageorder;
	}
	public void setPageorder(int pageorder) {
		this.pageorder = pageorder;
	}
	public int getPagenoteid() {
		return pagenoteid;
	}
	public void setPagenoteid(int pagenoteid) {
		this.pagenoteid = pagenoteid;
	}
	public String getPageurl() {
		return pageurl;
	}
	public void setPageurl(String pageurl) {
		this.pageurl = pageurl;
	}
	public String getPagetext() {
		return pagetext;
	}
	public void setPagetext(String pagetext) {
		this.pagetext = pagetext;
	}
	public int getPagecomnum() {
		return pagecomnum;
	}
	public void setPagecomnum(int pagecomnum) {
		this.pagecomnum = pagecomnum;
	}
	
}
