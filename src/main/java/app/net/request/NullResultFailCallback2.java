/*
 * For any nonzero error code, reports a null result with a null tag to the owner's notifyResult.
 * Code 0 reports nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NullResultFailCallback2 implements FailtureCallback {
	public final HttpManager owner;
	public final ResultCallback callback;

	public NullResultFailCallback2(HttpManager owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void doException(int code) {
		if (code != 0) {
			owner.notifyResult(callback, null, null);
		}
	}
}
