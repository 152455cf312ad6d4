/*
 * Callback pair reporting a result object and note on success or failure.
 */
package com.lanberix.huabar.new_version.net;

public interface ResultCallback {

	void onSuccess(Object obj, String note);

	void onFailure(Object obj, String note);

}
