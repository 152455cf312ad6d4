package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * On a nonzero exception code, reports a null list through HttpManager.collectingList with an
 * empty loadType string, since no load type is stored here; code zero is ignored.
 */
public class ResultFailureCallback8 implements FailtureCallback {
	public final HttpManager service;
	public final ResultCallback callback;

	public ResultFailureCallback8(HttpManager service, ResultCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void doException(int exception) {
		if (exception != 0) {
			HttpManager.collectingList(service, callback, null, "");
		}
	}
}
