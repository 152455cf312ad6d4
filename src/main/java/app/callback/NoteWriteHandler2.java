/*
 * Handler that chains the two uploads for saving a note as a network draft. Message 100 with arg1
 * 0 carries the first uploaded path: it stores that path in draftPath and uploads the file named
 * by mNoteTitle under the .netdraft folder with index 1. Message 100 with arg1 1 carries the
 * second path and registers both paths through addDraft, whose result goes to NoteSaveCallback.
 * Message 101 reports an upload failure, saves the note locally instead and closes the dialog.
 */
package app.callback;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.QiniuUploader;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class NoteWriteHandler2 extends Handler {

    public final NoteWriteActivity activity;

    public NoteWriteHandler2(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                // 上传成功
                int index = msg.arg1;
                if (index == 0) {
                    // draftPath must be set here, before the second upload, because addDraft and
                    // NoteSaveCallback both read it later.
                    activity.draftPath = msg.obj.toString();
                    QiniuUploader.getInstance().uploadWithIndex(activity, activity.mNetHandler, Uri.parse(activity.path + "/huaba/common/.netdraft/" + activity.mNoteTitle), 1);
                } else if (index == 1) {
                    // 笔记已完成
                    String orderPath = msg.obj.toString();
                    // The aspect ratio is computed in float; for example, 600 wide by 800 high
                    // gives 0.75 instead of the integer 0. Any index other than 0 or 1 is ignored.
                    HttpManager.getInstance().addDraft(new NoteSaveCallback(this), activity.draftPath, orderPath, activity.mNoteTitle, activity.bWidth * 1.0f / activity.bHeight, 0, activity.orderId, null, activity.bWidth, activity.bHeight, AppHelper.countY, 0);

                }
            }
                break;
            case 101: {
                // 上传失败
                UiUtils.showToast(activity.getString(R.string.draft_upload_failed, activity.mNoteTitle));
                activity.saveNote(false, false);
                AppHelper.dismissCommonDialog();
            }
            break;
        }
    }

}
