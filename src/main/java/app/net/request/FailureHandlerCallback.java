/*
 * Sends empty message 200 to the given Handler whenever the failure type is nonzero; type 0
 * produces nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

/**
 * 异常回调
 */
public class FailureHandlerCallback implements FailtureCallback{
	public final HttpManager owner;
	public final Handler handler;

	public FailureHandlerCallback(HttpManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void doException(int type) {
		if (type != 0) {
			handler.sendEmptyMessage(200);
		}
	}
}
