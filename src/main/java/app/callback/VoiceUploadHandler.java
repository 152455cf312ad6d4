/*
 * Handles voice upload results for NoteWriteActivity. Messages whose arg1 differs from the static
 * sUploadFlag are dropped, so only the current upload acts. Code 100 stores msg.obj in voicePath
 * and resumes continueToUpload. Code 101 dismisses the progress dialog and shows the failure
 * dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.ui.NoteWriteActivity;

public class VoiceUploadHandler extends Handler {

    public final NoteWriteActivity activity;

    public VoiceUploadHandler(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // A message whose arg1 no longer matches sUploadFlag changes nothing.
                if (NoteWriteActivity.sUploadFlag != msg.arg1) {
                    return;
                }
                activity.voicePath = msg.obj.toString();
                activity.continueToUpload();
                break;
            case 101:
                if (NoteWriteActivity.sUploadFlag != msg.arg1) {
                    return;
                }
                activity.dismissProgressDialog();
                activity.showVoiceUploadFailedDialog();
                break;
            default:
                break;
        }
    }
}
