/*
 * For every nonzero error code, an empty message with what 200 goes to the stored Handler. Error
 * code 0 produces no message.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

/**
 * 请求异常时通知Handler
 */
public class TimeoutHandlerNotifier implements FailtureCallback {
	public final HttpManager dispatcher;

	public final Handler handler;

	public TimeoutHandlerNotifier(HttpManager dispatcher, Handler handler) {
		super();
		this.dispatcher = dispatcher;
		this.handler = handler;
	}

	@Override
	public void doException(int errorCode) {
		if (errorCode != 0) {
			handler.sendEmptyMessage(200);
		}

	}

}
