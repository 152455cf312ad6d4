/*
 * Handles the note reader's image-save results: 100 uploads the file whose path is in obj, and 101
 * shows a failure toast.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteReadActivity;

public class NoteReadUploadHandler extends Handler {

    public final NoteReadActivity activity;

    public NoteReadUploadHandler(NoteReadActivity noteReadActivity) {
        activity = noteReadActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // Message 100 must carry a non-null obj, since its string form is used as the
                // local file path.
                String path = msg.obj.toString();
                activity.uploadImageToServer(path);
                break;

            case 101:
                AppHelper.showToastRes(activity, R.string.operate_failed);
                break;

            default:
                break;
        }
    }
}
