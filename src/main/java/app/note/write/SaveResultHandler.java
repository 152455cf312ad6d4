/*
 * Receives the outcome of a draft save on the activity's thread, keyed by msg.what, and dismisses
 * the progress dialog at the end for every value. Cases 0, 2 and 3 save the preview image for the
 * draft, set SAVE_SUCCESS and show a success toast; case 0 also finishes the activity. Case 1 only
 * sets DRAW_NO_SAVE.
 */
package app.note.write;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

/**
 * 保存结果
 *
 * 0 保存成功并结束，1 未保存，2、3 保存成功
 * <p/>
 */
public class SaveResultHandler extends Handler {

    public final NoteWriteActivity1 activity;

    public SaveResultHandler(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Read before the switch for every message, so each sender must set obj, even for case 1
        // where it goes unused.
        String nativeFileName = msg.obj.toString();
        switch (msg.what) {
            case 0:
                activity.saveImageForLoadDraft(activity.getmDismissDraftPath(), nativeFileName);
                activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVE_SUCCESS;
                AppHelper.showToastRes(activity, R.string.save_success);
                activity.todoFinish();
                break;
            case 2:
                activity.saveImageForLoadDraft(activity.getmDismissDraftPath(), nativeFileName);
                activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVE_SUCCESS;
                AppHelper.showToastRes(activity, R.string.save_success);
                break;
            case 1:
                activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.DRAW_NO_SAVE;
                break;
            // Handled exactly like case 2.
            case 3:
                activity.saveImageForLoadDraft(activity.getmDismissDraftPath(), nativeFileName);
                activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVE_SUCCESS;
                AppHelper.showToastRes(activity, R.string.save_success);
                break;
            default:
                break;
        }
        // Reached for every what value, unknown ones included.
        activity.dismissProgressDialog();
    }
}
