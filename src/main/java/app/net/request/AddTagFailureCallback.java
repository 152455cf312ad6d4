/*
 * Reports a failed add-tag request by delivering a null result through the owning manager's
 * deliverResult, with the same callback and tag.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class AddTagFailureCallback implements FailtureCallback {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String tag;

    public AddTagFailureCallback(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void doException(int errorcode) {
        // Code 0 delivers nothing. Any other code gives the callback the same null that a blank or
        // unparsable reply produces.
        if (errorcode != 0) {
            owner.deliverResult(callback, null, tag);
        }
    }
}
