/*
 * Plain holder of an int id and an optional name.
 */
package com.lanberix.huabar.new_version.model;

public class Operation {
	public Operation(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	public Operation(int id) {
		super();
		this.id = id;
	}
	public  int id;
	public  String  name;
}
