/*
 * On a non-zero failure type, sends a null result to the owner's collectingList with the tag given
 * at construction. Unlike NoteSettingErrorCallback, it makes the call even when the callback is
 * null.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteSettingFailureCallback implements FailtureCallback {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String tag;

    public NoteSettingFailureCallback(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void doException(int excetionType) {
        // A non-zero type means the request failed
        if (excetionType != 0) {
            owner.collectingList(callback, null, tag);
        }

    }
}
