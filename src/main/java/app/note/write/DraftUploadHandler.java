/*
 * Drives the online draft upload on the activity's thread. With what 100, arg1 0 stores obj as
 * draftPath and starts uploading the .netdraft file named after mNoteTitle with index 1. With what
 * 100, arg1 1 stores obj as imagePath and sends addDraft with both paths, answered through
 * DraftUploadCallback. With what 101, the save is marked failed.
 */
package app.note.write;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.QiniuUploader;

import com.lanberix.huabar.R;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

/**
 * 线上草稿上传结果处理
 */
public class DraftUploadHandler extends Handler {
    public final NoteWriteActivity1 activity;

    public DraftUploadHandler(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    /**
     * what 为 100 时按 arg1 处理上传完成的文件，为 101 时处理上传失败
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 0) {
                    // obj must be non-null here, since its string form becomes the path.
                    activity.draftPath = msg.obj.toString();
                    //上传草稿文件
                    QiniuUploader.getInstance().uploadWithIndex(activity, activity.upHander,
                            Uri.parse(activity.path + "/huaba/common/.netdraft/" + activity.mNoteTitle),
                            1);
                } else if (msg.arg1 == 1) {
                    activity.imagePath = msg.obj.toString();
                    //提交草稿到服务器
                    HttpManager.getInstance().addDraft(
                            new DraftUploadCallback(this),
                            activity.draftPath,
                            activity.imagePath,
                            activity.mNoteTitle,
                            activity.bWidth * 1f / activity.bHeight,
                            1,
                            activity.orderId,
                            null,
                            activity.bWidth,
                            activity.bHeight,
                            AppHelper.countY,
                            0);
                }
                break;
            case 101:
                // The save is over: leave SAVING, so the board can be left or saved again.
                activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVE_FAILED;
                // Only arg1 0 falls back to a local save with a toast; arg1 1 just closes the
                // dialog, and any other value leaves it open.
                if (msg.arg1 == 0) {
                    UiUtils.showToast(activity.getString(R.string.draft_upload_failed, activity.mNoteTitle));
                    activity.saveNote(false, false);
                    AppHelper.dismissCommonDialog();
                } else if (msg.arg1 == 1) {
                    AppHelper.dismissCommonDialog();
                }
                break;

            default:
                break;
        }
    }
}
