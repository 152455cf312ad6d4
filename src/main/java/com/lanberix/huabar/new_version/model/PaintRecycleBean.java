/*
 * Pairs a CustomBrushObj with an int id, a position index and a selection flag, all public fields
 * with plain accessors.
 */
package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.http.model.CustomBrushObj;

public class PaintRecycleBean {
	public int id;
	public int index;
	public CustomBrushObj cbObj;
	/**
	 * Every new bean starts unselected; only setSelected or a direct field write changes it.
	 */
	public boolean isSelected = false;
	public int getId() {
		return id;
	}
	public int getIndex() {
		return index;
	}
	public CustomBrushObj getCbObj() {
		return cbObj;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setCbObj(CustomBrushObj cbObj) {
		this.cbObj = cbObj;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}	
}
