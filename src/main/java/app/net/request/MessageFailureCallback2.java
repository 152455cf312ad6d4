/*
 * Posts an empty message with what 200 to the given Handler whenever doException gets a nonzero
 * type; a type of 0 sends nothing.
 */
package app.net.request;

import android.os.Handler;

import com.lanberix.huabar.http.FailtureCallback;

public class MessageFailureCallback2 implements FailtureCallback {
    public final Handler handler;
    public final HttpManager owner;

    public MessageFailureCallback2(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void doException(int type) {
        if (type != 0) {
            handler.sendEmptyMessage(200);
        }
    }
}
