/*
 * On a nonzero failure reason, reports null to the callback through the helper's collectingList
 * under the stored tag.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ResultFailureCallback implements FailtureCallback {

    public final HttpManager helper;
    public final ResultCallback callback;
    public final String tag;

    public ResultFailureCallback(HttpManager helper, ResultCallback callback, String tag) {
        this.helper = helper;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void doException(int reason) {
        if (reason != 0) {
            // null sets failure apart from the comment and note parsers, which pass a list even
            // when it is empty.
            helper.collectingList(callback, null, tag);
        }
    }
}
