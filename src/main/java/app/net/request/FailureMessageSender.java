/*
 * Reacts to a failed request by sending the empty message 200 to the Handler whenever the failure
 * code is nonzero; a code of 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailureMessageSender implements FailtureCallback {
    public final HttpManager jsonReader;
    public final Handler handler;

    public FailureMessageSender(HttpManager jsonReader, Handler handler) {
        this.jsonReader = jsonReader;
        this.handler = handler;
    }

    @Override
    public void doException(int code) {
        if (code != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
