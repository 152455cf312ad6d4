/*
 * On a non-zero failure type, posts an empty message with what 200 to the stored Handler, to be
 * handled on that handler's thread. A zero type sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class FailureMessageHandler implements FailtureCallback {
    public final HttpManager owner;
    public final Handler handler;
    public FailureMessageHandler(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }
    @Override
    public void doException(int excetionType) {
        // A non-zero type means the request failed
        if (excetionType != 0) {
            handler.sendEmptyMessage(200);
        }

    }
}
