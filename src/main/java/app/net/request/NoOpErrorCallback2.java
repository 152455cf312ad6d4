/*
 * Failure handler whose doException does nothing, so failures routed here produce no notification
 * of any kind.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

public class NoOpErrorCallback2 implements FailtureCallback {
    public final HttpManager owner;

    public NoOpErrorCallback2(HttpManager owner) {
        this.owner = owner;
    }

    @Override
    public void doException(int code) {
    }
}
