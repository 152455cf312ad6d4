package com.lanberix.huabar.http.model;

/**
 * One class (label) id in a "relist" of the 3D note settings.
 */
public class ClassId {
	public String classid;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}
}
