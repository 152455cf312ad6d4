/*
 * Handler that, on any message, uploads the prefix joined to the suffix given at construction. The
 * message contents are ignored, so every message repeats the same upload.
 */
package app.note.write;

import android.os.Handler;
import android.os.Message;

import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class UploadTextHandler extends Handler {
    public final NoteWriteActivity1 activity;
    public final String textPrefix;
    public final String textSuffix;

    public UploadTextHandler(NoteWriteActivity1 activity, String textPrefix, String textSuffix) {
        this.activity = activity;
        this.textPrefix = textPrefix;
        this.textSuffix = textSuffix;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.uploadData(textPrefix + textSuffix);
    }
}
