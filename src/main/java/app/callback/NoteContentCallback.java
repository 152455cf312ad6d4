/*
 * Callback that loads note content into NoteWriteActivity. On success the message argument holds a
 * file path. The file is copied onto itself with IntArrayFileUtil, then used to reset the front
 * view and initialise the note content, in that order. Failures are ignored.
 */
package app.callback;

import app.util2.IntArrayFileUtil;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class NoteContentCallback implements ResultCallback {

    public final NoteWriteActivity activity;

    public NoteContentCallback(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data, String Msg) {
    }

    @Override
    public void onSuccess(Object data, String Msg) {
        if (activity.isDestroyed)
            return;
        String filePath = Msg;
        IntArrayFileUtil.copyIntArrayFile(filePath, filePath);
        activity.resetFrontView(filePath);
        activity.initNoteContent(filePath);
    }
}
