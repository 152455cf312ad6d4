/*
 * On a nonzero failure type, notifies the callback through HttpManager.notifyCallback with null
 * data and an empty message; type 0 is ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 回调错误数据为空
 */
public class EmptyFailureCallback implements FailtureCallback {
	public final HttpManager owner;
	public final ResultCallback callback;

	public EmptyFailureCallback(HttpManager owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void doException(int type) {
		if(type != 0){
			HttpManager.notifyCallback(owner, callback,null, "");
		}
	}
}
