/*
 * Result callback that, on success, passes the returned file path through
 * IntArrayFileUtil.copyIntArrayFile and then to the activity's initOpusContent; failures are
 * ignored.
 */
package app.note.write;

import app.util2.IntArrayFileUtil;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class NoteUploadCallback implements ResultCallback {

    public final NoteWriteActivity1 activity;

    public NoteUploadCallback(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String path) {
        // Results that arrive after the activity was destroyed are dropped.
        if (activity.isDestroyed) {
            return;
        }
        IntArrayFileUtil.copyIntArrayFile(path, path);
        activity.initOpusContent(path);
    }

    @Override
    public void onFailure(Object arg0, String arg1) {
    }

}
