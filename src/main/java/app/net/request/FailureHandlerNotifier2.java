/*
 * On any nonzero error code, sends an empty what=200 message to the Handler given at construction.
 * Error code 0 is ignored and produces no message.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailureHandlerNotifier2 implements FailtureCallback {

	public final HttpManager dispatcher;

	public final Handler handler;

	public FailureHandlerNotifier2(HttpManager dispatcher, Handler handler) {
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
