/*
 * Shows the result of a rotate operation as a toast; only arg1 is read.
 */
package app.notes.playback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 提示旋转操作结果的handler
 */
public class RotateHandler extends Handler {

    public final NoteReadActivity1 activity;

    public RotateHandler(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only arg1 equal to 1 counts as success; any other value, including the default 0, shows
        // the failure string.
        if (msg.arg1 == 1) {
            AppHelper.showToastRes(activity, R.string.operate_success_rotate);
        } else {
            AppHelper.showToastRes(activity, R.string.operate_failed);
        }
    }
}
