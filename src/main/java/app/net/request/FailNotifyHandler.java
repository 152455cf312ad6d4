/*
 * Sends empty message 1 to the stored Handler for any nonzero error code. Code 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailNotifyHandler implements FailtureCallback {
	public final HttpManager owner;
	public final Handler handler;

	public FailNotifyHandler(HttpManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void doException(int code) {
		if (code != 0) {
			handler.sendEmptyMessage(1);
		}
	}
}
