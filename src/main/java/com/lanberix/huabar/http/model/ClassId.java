package com.lanberix.huabar.http.model;

/**
 * One class (label) id in a "relist" of the 3D note settings.
 */
public class ClassId {
	public int classid;

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}
}
