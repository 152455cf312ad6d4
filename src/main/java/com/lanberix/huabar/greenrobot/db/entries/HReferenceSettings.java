/*
 * A plain record tying a user's note title to a picture path and an android.graphics.Matrix, with
 * extras as a free-form string. All access goes through the public fields or their matching
 * getters and setters, and the class has no logic of its own.
 */
package com.lanberix.huabar.greenrobot.db.entries;

import android.graphics.Matrix;

public class HReferenceSettings {

	/**主键ID*/
	public Long id;

	public String userJid;

	public String noteTitle;

	public String picturePath;

	public String extras;

	/**
	 * setMatrix and getMatrix pass the same Matrix reference in and out. A caller that later
	 * changes that Matrix also changes the one held by this record.
	 */
	public Matrix matrix;

	public String getExtras() {
		return extras;
	}

	public Long getId() {
		return id;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public String getNoteTitle() {
		return noteTitle;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public void setNoteTitle(String noteTitle) {
		this.noteTitle = noteTitle;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}
	
}
