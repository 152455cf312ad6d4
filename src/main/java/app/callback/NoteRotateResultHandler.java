/*
 * Reports a note rotation result by toast, reading only arg1. The value 1 shows success, and any
 * other value, including 0, shows the failure message; what is ignored.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteReadActivity;

public class NoteRotateResultHandler extends Handler {
    public final NoteReadActivity activity;

    public NoteRotateResultHandler(NoteReadActivity noteReadActivity) {
        activity = noteReadActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.arg1 != 1) {
            AppHelper.showToastRes(activity, R.string.operate_failed);
        } else {
            AppHelper.showToastRes(activity, R.string.operate_success_rotate);
        }
    }
}
