/*
 * When the failure type is non-zero, sends a null result with an empty tag to the owner's
 * collectingList, but only if a callback was supplied. A zero type does nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteSettingErrorCallback implements FailtureCallback {
    public final HttpManager owner;

    public final ResultCallback callback;

    public NoteSettingErrorCallback(HttpManager owner,ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void doException(int excetionType) {
        // A non-zero type means the request failed
        if (excetionType != 0) {
            if(callback!=null) {
                owner.collectingList(callback, null, "");
            }
        }

    }
}
