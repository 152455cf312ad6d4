/*
 * Handles a failed note request. A nonzero result code makes doException pass a null note, plus
 * the stored helper, callback and tag, to HttpManager.notifyNoteResult; a code of 0 is ignored and
 * nothing is delivered.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteFailCallback implements FailtureCallback {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String tag;

    public NoteFailCallback(HttpManager helper, ResultCallback callback, String tag) {
        this.helper = helper;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void doException(int rescode) {
        if(0 != rescode)
            HttpManager.notifyNoteResult(helper, callback, null, tag);
    }
}
