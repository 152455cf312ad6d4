/*
 * Describes one paint tool: an icon URI, a display name, paths to a default picture and default
 * parameters, a selection flag, a type and a tool id.
 */
package com.lanberix.huabar.new_version.model;

import app.util.ImageUtils;

import com.lanberix.huabar.R;

public class PaintToolNode {
	/**
	 * Evaluated per instance, so each new node already carries the resource URI from
	 * ImageUtils.getResUri until setIconUrl replaces it.
	 */
	public String iconUrl = ImageUtils.getResUri(R.drawable.paint_brush_heraser);
	public String defaultPicPath;
	public String defaultParameterPath;
	public String name = "";
	public boolean isSelected;
	/**
	 * Has no getter or setter; it is read and written only as a public field.
	 */
	public int type;
	public int toolId;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public int getToolId() {
		return toolId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setToolId(int toolId) {
		this.toolId = toolId;
	}

	public String getDefaultPicPath() {
		return defaultPicPath;
	}

	public void setDefaultPicPath(String defaultPicPath) {
		this.defaultPicPath = defaultPicPath;
	}

	public String getDefaultParameterPath() {
		return defaultParameterPath;
	}

	public void setDefaultParameterPath(String defaultParameterPath) {
		this.defaultParameterPath = defaultParameterPath;
	}

}
