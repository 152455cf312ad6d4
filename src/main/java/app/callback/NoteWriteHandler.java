/*
 * Applies the result of saving a drawn note. Each handled code rebuilds the thumbnail from the
 * saved path and updates the activity's touch status. The progress dialog closes after any
 * message.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class NoteWriteHandler extends Handler {
    public final NoteWriteActivity activity;

    public NoteWriteHandler(NoteWriteActivity noteWriteActivity) {
        this.activity = noteWriteActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Read before the switch, so every message, including unhandled codes, must carry a
        // non-null obj.
        String path = msg.obj.toString();
        switch (msg.what) {
            // Code 0 records a successful save and then finishes the screen; code 2 records the
            // same save but keeps the screen open.
            case 0:
                activity.createThumbBitmap(path);
                activity.touchStatus = NoteWriteActivity.TOUCH_STATUS.SAVE_SUCCESS;
                AppHelper.showToastRes(activity, R.string.save_success);
                activity.todoFinish();
                break;

            case 1:
                activity.createThumbBitmap(path);
                // Code 1 refreshes the thumbnail but leaves the note marked as drawn and not
                // saved, with no toast.
                activity.touchStatus = NoteWriteActivity.TOUCH_STATUS.DRAW_NO_SAVE;
                break;

            case 2:
                activity.createThumbBitmap(path);
                activity.touchStatus = NoteWriteActivity.TOUCH_STATUS.SAVE_SUCCESS;
                AppHelper.showToastRes(activity, R.string.save_success);
                break;

            default:
                break;
        }
        // Runs for every code, including the default branch.
        activity.dismissProgressDialog();
    }
}
