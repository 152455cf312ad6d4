/*
 * For any nonzero error code, reports a null result with the stored tag to the owner's
 * notifyResult. Code 0 reports nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class DiscountFailCallback implements FailtureCallback {
	public final HttpManager owner;
	public final ResultCallback callback;
	public final String tag;

	public DiscountFailCallback(HttpManager owner, ResultCallback callback, String tag) {
		this.owner = owner;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void doException(int code) {
		if (code != 0) {
			owner.notifyResult(callback, null, tag);
		}
	}
}
