/*
 * Reports a failed request to a Handler by sending an empty message with what 1 for any nonzero
 * code; code 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureCallback3 implements FailtureCallback {
    public final ApiClient helper;
    public final Handler handler;

    public HandlerFailureCallback3(ApiClient helper, Handler p) {
        this.helper = helper;
        this.handler = p;
    }

    @Override
    public void doException(int code) {
        if (code != 0) {
            handler.sendEmptyMessage(1);
        }
    }
}
