package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class NetworkFailureNotifier implements FailtureCallback {
    public final HttpManager helper;
    public final Handler handler;

    public NetworkFailureNotifier(HttpManager helper, Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void doException(int resultCode) {
        // Zero means no failure and sends nothing. Any other code posts empty message 200.
        if (resultCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
