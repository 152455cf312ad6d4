/*
 * Turns any non-zero status into an empty message with what 200 on the given Handler; status 0
 * sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerErrorCallback2 implements FailtureCallback {
	public final Handler handler;
	public final HttpManager owner;
	public HandlerErrorCallback2(HttpManager httpManager, Handler mHandler) {
		super();
		this.owner = httpManager;
		this.handler = mHandler;
	}
	@Override
	public void doException(int code) {
		if(0!=code)
			handler.sendEmptyMessage(200);
	}
}
