/*
 * Sends an empty message with what 200 to the stored handler when a request fails with a nonzero
 * exception code; code zero sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class ActionFailureNotifier implements FailtureCallback {
	public final HttpManager service;
	public final Handler handler;

	public ActionFailureNotifier(HttpManager service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	@Override
	public void doException(int exception) {
		if (exception != 0) {
			handler.sendEmptyMessage(200);
		}
	}
}
