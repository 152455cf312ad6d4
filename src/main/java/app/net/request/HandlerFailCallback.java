/*
 * On a non-zero error code, sends an empty message with what set to 200 to the stored Handler. An
 * error of 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailCallback implements FailtureCallback {

    public final HttpManager dispatcher;
    public final Handler handler;

    public HandlerFailCallback(HttpManager dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void doException(int error) {

        if (error != 0)
            handler.sendEmptyMessage(200);
    }
}
