/*
 * Failure callback that ignores every status code, so a failed request using it produces no
 * notification.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

public class NoOpErrorCallback implements FailtureCallback {
	public final HttpManager owner;
	public NoOpErrorCallback(HttpManager httpManager) {
		super();
		this.owner = httpManager;
	}
	@Override
	public void doException(int code) {
	}
}
