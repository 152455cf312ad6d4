/*
 * On a nonzero failure type, hands the message fixed at construction to the callback through
 * HttpManager.notifyCallback with null data; type 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 带信息的请求失败回调
 */
public class FailureMessageCallback implements FailtureCallback{
	public final HttpManager owner;
	public final ResultCallback callback;
	public final String message;

	public FailureMessageCallback(HttpManager owner, ResultCallback callback, String message) {
		this.owner = owner;
		this.callback = callback;
		this.message =message;
	}

	@Override
	public void doException(int type) {
		if(type != 0){
			HttpManager.notifyCallback(owner, callback,null, message);
		}
	}
}
