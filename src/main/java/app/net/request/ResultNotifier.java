package app.net.request;

import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * Delivers one result to a ResultCallback when run. A null result counts as failure and anything
 * else as success, and the action string is passed along in both cases.
 */
public class ResultNotifier implements Runnable {
	public final HttpManager owner;
	public final ResultCallback callback;
	public final Object result;
	public final String action;

	public ResultNotifier(HttpManager owner, ResultCallback callback, Object result, String action) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
		this.action = action;
	}

	@Override
	public void run() {
		// A null callback makes run a no-op.
		if (callback != null) {
			if (result == null) {
				// The null result itself is what onFailure receives.
				callback.onFailure(result, action);
			} else {
				callback.onSuccess(result, action);
			}
		}
	}
}
