package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class NetErrorNotifier implements FailtureCallback {

    /**
     * host API implementation.
     */
    public final ForumApi api;

    public final Handler handler;

    public NetErrorNotifier(ForumApi api, Handler handler) {
        this.api = api;

        this.handler = handler;
    }

    @Override
    public void doException(int errorCode) {
        // Any non-zero code posts message 200; 0 is ignored.
        if (errorCode != 0) {
            handler.sendEmptyMessage(200);
        }
    }

}
