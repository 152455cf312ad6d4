/*
 * Drives the note editor's dialogs and the submission of a note on this Handler's looper. Split
 * submissions loop through messages 103 and 10. Each 103 result either posts a 10 or sends a part,
 * and each 10 advances the seekbar, sends the following part and deletes the sent part from the
 * database. The loop ends when a status of -1 submits the note id. Results 100, 101 and 103 are
 * dropped unless arg1 equals the static NoteWriteActivity.sUploadFlag. Failures funnel into
 * message 2, which closes any progress dialog that is showing and offers an exit.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.db.DbAdapter;
import app.model.SortOption;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class NoteWriteHandler3 extends Handler {
    public final NoteWriteActivity activity;

    public NoteWriteHandler3(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            AppHelper.dismissCommonDialog();
            // Sets the handler field of the shared AsyncImageLoader instance to null once the
            // dialog is closed.
            AsyncImageLoader.getInstance().handler = null;
            break;
        case 200:
            // Failure 200 is forwarded as message 2 to the activity's handler rather than handled
            // here.
            activity.handler.sendEmptyMessage(2);
            break;
        case 1000:
            AppHelper.dismissCommonDialog();
            break;
        case 3:
        {
            String path = msg.obj.toString();
            // readSDFile loads the draft at path. On false only the progress dialog closes; on
            // true the paint view redraws the draft with noteSize and reports on the activity's
            // handler.
            if (!activity.readSDFile(path))  //出错回退
            {
                activity.dismissProgressDialog();
            } else {
                activity.paintView.drawDraft(activity.noteSize, activity.handler);
            }
        }
            break;
        case 4:
            activity.dismissProgressDialog();
            break;
        case 10:
            // arg1 is the part just sent, so index is the next part. For example, num 4 and arg1 1
            // give index 2, which sends part 2 and sets a seekbar with max 100 to 100 * 2 / 4 =
            // 50. Multiplying before dividing keeps integer division from truncating the progress
            // to zero.
            int index = msg.arg1 + 1;
            if (index < activity.num)
                activity.cutNoteAndSend(index);
            if (activity.seekbar != null)
                activity.seekbar.setProgress(activity.seekbar.getMax() * index / activity.num);
            // The sent part is deleted using the key in msg.obj and its part number arg1, after
            // the next part has been started.
            DbAdapter.getInstance(activity)
                 .deleteNotePart(msg.obj.toString(), msg.arg1);
            break;
        case 501:
            activity.showSeekbarDialog(R.string.send_progress);
            break;
        case 500:
            activity.showProgressDialog(R.string.submit_note);
            break;
        case 103:
            int pos = msg.arg1;
            // A result whose arg1 differs from sUploadFlag is ignored.
            if (NoteWriteActivity.sUploadFlag == pos) {
                SortOption item = (SortOption)msg.obj;
                if (item != null) {
                    // Status -1 marks the end: offset becomes the note id and index goes to
                    // submitResult. Any other status is a part number, and title is the part's
                    // key.
                    if (item.getStatus() != -1) {
                        // Index 1 reports the part through message 10. Other index values send the
                        // part now, and a refused send becomes failure message 2.
                        if (item.getIndex() == 1)
                        {
                            Message mes = Message.obtain();
                            mes.what = 10;
                            mes.arg1 = item.getStatus();
                            mes.obj = item.getTitle();
                            activity.handler.sendMessage(mes);
                        } else {
                            boolean flag = activity.reqSendNotePart(item.getTitle(), item.getStatus());
                            if (!flag) {
                                activity.handler.sendEmptyMessage(2);
                            }
                        }
                    } else {
                        activity.mNoteId = item.getOffset();
                        activity.submitResult(item.getIndex());
                    }
                }
            }
            break;
        case 2:
            // Each dialog is checked separately, so the exit prompt is shown once for each of the
            // two dialogs that is showing.
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.dismiss();
                activity.showConfirmExitDialog(R.string.submit_note_failed);
            }
            if (activity.seekbarDialog != null && activity.seekbarDialog.isShowing()) {
                activity.seekbarDialog.dismiss();
                activity.showConfirmExitDialog(R.string.submit_note_failed);
            }
            break;
        case 502:
            AppHelper.showToastRes(activity.mContext, R.string.save_success);
            break;
        case 101:
            // Results from another upload return here before any dialog is touched.
            if (NoteWriteActivity.sUploadFlag != msg.arg1) {
                return;
            }
            
            activity.dismissProgressDialog();
            AppHelper.showToastRes(activity, R.string.upload_avatar_failed);
            break;
        case 100:
            if (NoteWriteActivity.sUploadFlag != msg.arg1) {
                return;
            }
            activity.dismissProgressDialog();
            // The uploaded image URL is kept on the activity, and commitNote then submits the note
            // with it.
            activity.imageUrl = msg.obj.toString();
            activity.commitNote(activity.imageUrl);
            break;
        case 102:
            // arg2 carries the note id, and arg1 carries the value passed to submitResult.
            activity.mNoteId = msg.arg2;
            activity.submitResult(msg.arg1);
            break;
        case 42:
            // Reloads the account name, empty if unset, and the user folder from AppHelper.
            activity.mJID = HuabaApplication.mSettings.getString("account_username", "");
            activity.jidFolder = AppHelper.getUsernameBase();
            break;
        case 503:
            activity.showProgressDialog(R.string.saving_success);
            break;
        case 14:
            activity.uploadPhoto();
            break;
        case 15:
        	activity.shareNote1();
            break;
        case 13:
        	AppHelper.showToastRes(activity.mContext, R.string.not_normal_sign);
            break;
        }
    }
}
