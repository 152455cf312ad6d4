/*
 * Handles a failed note request by sending a result with null data to the ResultCallback, tagged
 * with data's string form.
 */
package app.util2;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.GetNoteContentUtil;

public class NoteFailureCallback implements FailtureCallback {
    public final GetNoteContentUtil noteUtil;
    public final ResultCallback callback;
    public final Object data;

    public NoteFailureCallback(GetNoteContentUtil noteUtil, ResultCallback callback, Object data) {
        this.noteUtil = noteUtil;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void doException(int result) {
        // A result code of 0 is ignored and nothing is sent. For any other code, data must be
        // non-null for the toString call.
        if (result != 0) {
            GetNoteContentUtil.sendResult(callback, null, data.toString());
        }
    }
}
