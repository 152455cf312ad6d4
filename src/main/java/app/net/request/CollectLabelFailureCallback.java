/*
 * Handles a failed request by sending a null result, with the stored callback and tag, to the
 * owner's collectingList. CollectLabelParser2 makes the same call with a parsed list. A zero type
 * does nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CollectLabelFailureCallback implements FailtureCallback{
	public final HttpManager owner;
	public final ResultCallback callback;
	public final String tag;
	public CollectLabelFailureCallback(HttpManager owner, ResultCallback callback, String tag) {
		this.owner = owner;
		this.callback = callback;
		this.tag = tag;
	}
	@Override
	public void doException(int excetionType) {
		// A non-zero type means the request failed
		if (excetionType != 0) {
			owner.collectingList(callback, null, tag);
		}

	}
}
