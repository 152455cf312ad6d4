package com.lanberix.huabar.http.model;

/**
 * Reply of the 3D action and report requests: resultcode 1 is success, msg the server's text,
 * uid the model the action was for.
 */
public class Action3DResult {
	public int resultcode;
	public String msg;
	public String uid;

	public int getResultcode() {
		return resultcode;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
