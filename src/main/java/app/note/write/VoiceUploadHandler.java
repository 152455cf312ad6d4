/*
 * Handles replies from the voice upload and ignores any whose arg1 differs from the current
 * sUploadFlag. On success it stores the returned text as voicePath and resumes the note upload. On
 * failure it hides the progress dialog and shows the voice failure dialog.
 */
package app.note.write;

import android.os.Handler;
import android.os.Message;

import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class VoiceUploadHandler extends Handler {
    public final NoteWriteActivity1 activity;

    public VoiceUploadHandler(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what code are ignored.
        switch (msg.what) {
            case 100:
                if (NoteWriteActivity1.sUploadFlag != msg.arg1) {
                    return;
                }
                activity.voicePath = msg.obj.toString();
                activity.continueToUpload();
                break;
            case 101:
                if (NoteWriteActivity1.sUploadFlag != msg.arg1) {
                    return;
                }
                activity.dismissProgressDialog();
                activity.showVoiceUploadFailedDialog();
                break;
        }
    }
}
