/*
 * On any nonzero exception code, passes a null list to HttpManager.collectingList with the stored
 * callback and loadType, the same call a parsed list goes through; code zero does nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CallbackFailure implements FailtureCallback {
	public final HttpManager service;
	public final ResultCallback callback;
	public final String loadType;

	public CallbackFailure(HttpManager service, ResultCallback callback, String loadType) {
		this.service = service;
		this.callback = callback;
		this.loadType = loadType;
	}

	@Override
	public void doException(int exception) {
		if (exception != 0) {
			HttpManager.collectingList(service, callback, null, loadType);
		}
	}
}
