/*
 * Describes one item with numeric id, sort, version, origin and type fields, plus name, icon,
 * picture and parameter strings held in url and local variants. Every field has a getter and
 * setter. clone produces a field-for-field copy, so a caller can change one copy's values without
 * touching the other's.
 */
package com.lanberix.huabar.http.model;

/**
 * Implementing Cloneable is what lets super.clone succeed instead of throwing
 * CloneNotSupportedException.
 */
public class CustomBrushObj implements Cloneable {
	public int cbid, cbsort, cbversion, cbfrom, cbtype, viewType;
	
	public int salecbid;

	/**
	 * Every String field starts as an initialised string, not null, so getters stay non-null
	 * unless a setter is handed null.
	 */
	public String cbname = "", iconurl = "", iconlocal = "", picurl = "", piclocal = "", picsize = "";

	public String parameter = "", parameterlocal = "";
	
	public int getSalecbid() {
		return salecbid;
	}
	
	public void setSalecbid(int salecbid) {
		this.salecbid = salecbid;
	}
	
	public int getCbid() {
		return cbid;
	}

	public int getCbsort() {
		return cbsort;
	}

	public int getCbversion() {
		return cbversion;
	}

	public int getCbfrom() {
		return cbfrom;
	}

	public int getCbtype() {
		return cbtype;
	}

	public String getCbname() {
		return cbname;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getIconlocal() {
		return iconlocal;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getPiclocal() {
		return piclocal;
	}

	public String getParameter() {
		return parameter;
	}

	public String getParameterlocal() {
		return parameterlocal;
	}

	public void setCbid(int cbid) {
		this.cbid = cbid;
	}

	public void setCbsort(int cbsort) {
		this.cbsort = cbsort;
	}

	public void setCbversion(int cbversion) {
		this.cbversion = cbversion;
	}

	public void setCbfrom(int cbfrom) {
		this.cbfrom = cbfrom;
	}

	public void setCbtype(int cbtype) {
		this.cbtype = cbtype;
	}

	public void setCbname(String cbname) {
		this.cbname = cbname;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setIconlocal(String iconlocal) {
		this.iconlocal = iconlocal;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPiclocal(String piclocal) {
		this.piclocal = piclocal;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void setParameterlocal(String parameterlocal) {
		this.parameterlocal = parameterlocal;
	}

	public String getPicsize() {
		return picsize;
	}

	public void setPicsize(String picsize) {
		this.picsize = picsize;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	@Override
	public CustomBrushObj clone() {
		try {
			// Object.clone copies each field, and since all fields are primitives or immutable
			// Strings, the copy shares no mutable state with the original.
			return (CustomBrushObj) super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached while the class implements Cloneable, but if it were, the caller would
			// receive null instead of a copy.
			return null;
		}
	}
}
