/*
 * Names the two result codes: 1 for SUCCEED and 2 for FAILED.
 */
package com.lanberix.huabar.http.model;

public interface ResultCode {
	public final int SUCCEED = 1;
	public final int FAILED = 2;
}
