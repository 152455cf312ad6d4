package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class HandlerFailureNotifier implements FailtureCallback {
    public final HttpManager httpManager;
    public final Handler handler;

    public HandlerFailureNotifier(HttpManager httpManager, Handler handler) {
        this.httpManager = httpManager;
        this.handler = handler;
    }


    @Override
    public void doException(int statusCode) {
        // Status 0 is ignored; any other status posts an empty message with what 200.
        if (statusCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
