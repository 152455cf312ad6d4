/*
 * Handler that, on message 49, passes AppHelper's shared classifyList to the activity's
 * addDyncActList; any other message is ignored.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

import app.util2.AppHelper;

public class SubmitNoteSettingHandler extends Handler {

    public final SubmitNoteSettingActivity activity;

    public SubmitNoteSettingHandler(SubmitNoteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 49:
                // Messages that arrive after the activity is destroyed leave it untouched.
                if (activity.isDestroyed) return;
                activity.addDyncActList(AppHelper.classifyList);
                break;

            default:
                break;
        }
    }
}
