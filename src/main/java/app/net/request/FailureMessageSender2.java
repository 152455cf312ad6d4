/*
 * Failure callback that posts the empty message 200 to its Handler for any nonzero code and
 * ignores code 0, the same behaviour as FailureMessageSender.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailureMessageSender2 implements FailtureCallback {
    public final HttpManager jsonReader;
    public final Handler handler;

    public FailureMessageSender2(HttpManager jsonReader, Handler handler) {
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
