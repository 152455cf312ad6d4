/*
 * Generic wrapper whose single settings field carries a payload of any type T.
 */
package com.lanberix.huabar.http.model;

public class Response<T> {
	public T settings;

	public T getSettings() {
		return settings;
	}

	public void setSettings(T settings) {
		this.settings = settings;
	}

}
