/*
 * Reports a failed request to a ResultCallback by calling HttpManager.collectingList with a null
 * list and the stored tag.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CallbackErrorHandler implements FailtureCallback {
	public final ResultCallback callback;
	public final String tag;
	public final HttpManager owner;
	public CallbackErrorHandler(HttpManager httpManager, ResultCallback totalCallback,
			String loadTypeResume) {
		super();
		this.owner = httpManager;
		this.callback = totalCallback;
		this.tag = loadTypeResume;
	}
	
	/**
	 * Status 0 is ignored; any other code yields the null-list notification.
	 */
	@Override
	public void doException(int code) {
		if(0!=code)
			owner.collectingList(callback, null, tag);
	}
}
