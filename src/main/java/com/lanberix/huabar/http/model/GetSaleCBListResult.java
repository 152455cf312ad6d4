/*
 * Holds one page of StoreTypedTool entries with the request type, a hotKey string, the page
 * number, subtype and result code.
 */
package com.lanberix.huabar.http.model;

import com.lanberix.huabar.new_version.model.StoreTypedTool;

import java.util.List;

public class GetSaleCBListResult {
	public String reqtype, hotKey;
	/**
	 * Unlike GetCBListResult there is no isSucceed helper, so callers read resultcode directly;
	 * page, subtype and resultcode all default to 0.
	 */
	public int page, subtype, resultcode;
	public List<StoreTypedTool> relist;

	public String getHotKey() {
		return hotKey;
	}

	public void setHotKey(String hotKey) {
		this.hotKey = hotKey;
	}

	public int getPage() {
		return page;
	}

	public List<StoreTypedTool> getRelist()
	{
		return relist;
	}

	public String getReqtype()
	{
		return reqtype;
	}

	public int getResultcode()
	{
		return resultcode;
	}

	public int getSubtype()
	{
		return subtype;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRelist(List<StoreTypedTool> relist)
	{
		this.relist = relist;
	}

	public void setReqtype(String reqtype)
	{
		this.reqtype = reqtype;
	}

	public void setResultcode(int resultcode)
	{
		this.resultcode = resultcode;
	}

	public void setSubtype(int subtype)
	{
		this.subtype = subtype;
	}
	
}
