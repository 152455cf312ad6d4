/*
 * Message router for the note editing screen that dispatches on msg.what. Code 0 carries a file
 * path in msg.obj and uses arg1 to pick uploading, sharing, submit settings or a mirror preview.
 * Codes 100, 101 and 103 are upload replies, ignored unless arg1 matches
 * NoteWriteActivity1.sUploadFlag. Code 103 drives a send in parts: each acknowledged part leads to
 * code 10, which sends the next part, moves the seekbar and deletes the stored part. Codes 4, 200,
 * 500, 501, 503 and 1000 show or hide progress dialogs and toasts, and code 8 polls until the
 * renderer stops drawing.
 */
package app.note.write;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;
import app.util2.QiniuUploader;
import app.db.DbAdapter;
import app.model.SortOption;
import app.draw.path.DrawPathManager;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.PreviewMirrorActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class NoteWriteHandler extends Handler {
    public final NoteWriteActivity1 activity;

    public NoteWriteHandler(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For code 0, msg.obj must be non-null, because its text is read before arg1 is
                // checked.
                String path = msg.obj.toString();
                switch (msg.arg1) {
                    case 1:
                        // With an empty path, the upload is skipped and the note is committed with
                        // an empty string.
                        if (AppHelper.isBlank(path)) {
                            activity.commitNote("");
                            return;
                        }
                        // The upload is tagged with the current sUploadFlag; cases 100, 101 and
                        // 103 compare arg1 with that flag to drop replies from older uploads.
                        QiniuUploader.getInstance().upload(activity.mContext,
                                activity.handler, Uri.parse(path), NoteWriteActivity1.sUploadFlag);
                        break;
                    case 2:
                        if (!AppHelper.isBlank(path)) {
                            activity.shareNote(BitmapFactory.decodeFile(path));
                        } else {
                            activity.dismissProgressDialog();
                            AppHelper.showToastRes(activity, R.string.share_failed);
                        }
                        break;
                    case 4:
                        Intent intent = new Intent(activity, SubmitNoteSettingActivity.class);
                        intent.putExtra("is_from_opengl", false);
                        intent.putExtra("tagid", activity.tagid);
                        // The current stroke count is passed on as num.
                        intent.putExtra("num", DrawPathManager.getInstance().getPathCount());
                        intent.putExtra("path", msg.obj.toString());
                        activity.startActivityForResult(intent, 0);
                        activity.dismissMore();
                        break;
                    case 5:
                        if (!AppHelper.isBlank(path)) {
                            Intent i = new Intent(activity, PreviewMirrorActivity.class);
                            // The previous shared screenshot goes to recycleBitmap before the
                            // field is replaced by the newly decoded file.
                            AppHelper.recycleBitmap(HuabaApplication.SHOT_BITMAP);
                            HuabaApplication.SHOT_BITMAP = BitmapFactory.decodeFile(path);
                            activity.startActivity(i);
                        } else {
                            AppHelper.showToastRes(activity, R.string.operate_failed);
                        }
                        break;
                }
                break;

            case 1:
                activity.initOpus();
                break;

            case 2://上传失败
                // Each progress dialog that is showing is dismissed and then followed by the
                // failure dialog; if neither is showing, nothing happens.
                if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                    activity.mProgressDialog.dismiss();
                    activity.showConfirmExitDialog(R.string.submit_note_failed);
                }
                if (activity.seekbarDialog != null && activity.seekbarDialog.isShowing()) {
                    activity.seekbarDialog.dismiss();
                    activity.showConfirmExitDialog(R.string.submit_note_failed);
                }
                break;
            case 101:
                // A different flag means the reply belongs to an earlier upload, so it is ignored.
                if (NoteWriteActivity1.sUploadFlag != msg.arg1) {
                    return;
                }
                activity.commitNote("");
                break;
            case 100:
                if (NoteWriteActivity1.sUploadFlag != msg.arg1) {
                    return;
                }
                activity.commitNote(msg.obj.toString());
                break;
            case 103:
                if (NoteWriteActivity1.sUploadFlag != msg.arg1) {
                    return;
                }
                SortOption sortOption = (SortOption) msg.obj;
                if (sortOption == null) {
                    return;
                }
                // A status of -1 ends the send: the note id is stored and the result is shown for
                // the option's index. Otherwise, an index of 1 posts code 10 with the status as
                // arg1. Any other index asks to send a part and posts failure code 2 if that
                // request returns false.
                if (sortOption.getStatus() == -1) {
                    activity.mNoteId = sortOption.getNoteId();
                    activity.submitResult(sortOption.getIndex());
                    break;
                }
                if (sortOption.getIndex() == 1) {
                    Message message = Message.obtain();
                    message.what = 10;
                    message.arg1 = sortOption.getStatus();
                    message.obj = sortOption.getTitle();
                    activity.handler.sendMessage(message);
                } else {
                    if (!activity.reqSendNotePart(sortOption.getTitle(), sortOption.getStatus())) {
                        activity.handler.sendEmptyMessage(2);
                    }
                }
                break;
            case 10:
                // arg1 is the part just finished. With num 4 and a seekbar max of 100, arg1 0
                // sends part 1 and sets progress to 25; arg1 3 gives index 4, sends nothing and
                // sets 100. Multiplying before dividing keeps integer progress from being cut to
                // 0.
                int index = msg.arg1 + 1;
                if (index < activity.num) {
                    activity.cutNoteAndSend(index);
                }
                if (activity.seekbar != null) {
                    activity.seekbar.setProgress(activity.seekbar.getMax() * index / activity.num);
                }
                // The finished part is removed from the local database by title and part number.
                DbAdapter.getInstance(activity).deleteNotePart(msg.obj.toString(), msg.arg1);
                break;
            case 4:
                activity.dismissProgressDialog();
                break;
            case 102:
                // arg2 carries the note id, and arg1 the value passed to submitResult.
                activity.mNoteId = msg.arg2;
                activity.submitResult(msg.arg1);
                break;
            case 500:
                activity.showProgressDialog(R.string.submit_note);
                break;
            case 501:
                activity.showSeekbarDialog(R.string.send_progress);
                break;
            case 503:
                activity.showProgressDialog(R.string.saving_success);
                break;
            case 1000:
                activity.dismissProgressDialog();
                break;
            case 8:
                // Without a view or renderer the polling stops, and the common dialog stays up.
                if (activity.mview == null || activity.mview.mRender == null) {
                    return;
                }
                // While the renderer is drawing, the check is posted again every 50 ms. Once
                // drawing stops, pending polls are removed, draft loading is switched off and the
                // renderer is refreshed.
                if (!activity.mview.mRender.drawing) {
                    removeMessages(8);
                    activity.mview.setLoadDraft(false);
                    activity.mview.mRender.refresh();
                } else {
                    sendEmptyMessageDelayed(8, 50);
                }
                // The common dialog is dismissed on every pass of the poll, not only the last.
                AppHelper.dismissCommonDialog();
                break;
            case 13:
                AppHelper.showToastRes(activity.mContext, R.string.not_normal_sign);
                break;
            case 502:
                AppHelper.showToastRes(activity.mContext, R.string.save_success);
                break;
            case 200:
                activity.dismissProgressDialog();
                AppHelper.showToastRes(activity, R.string.operate_fail);
                break;
            default:
                break;
        }
    }
}
