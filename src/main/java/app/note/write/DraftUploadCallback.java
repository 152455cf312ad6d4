/*
 * Result callback for the addDraft request sent by DraftUploadHandler. On success it shows a toast
 * and asks the server to delete the previous online draft at mNetPath. It then makes the newly
 * uploaded draftPath the current online path and sets SAVE_SUCCESS. On failure it shows the
 * upload-failed toast, sets SAVE_FAILED and saves the note locally.
 */
package app.note.write;

import app.net.request.HttpManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class DraftUploadCallback implements ResultCallback {
    public final DraftUploadHandler handler;

    public DraftUploadCallback(DraftUploadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object containct, String msg) {
        UiUtils.showToast("保存成功");
        //删除旧线上草稿
        HttpManager.getInstance().delDraft(null, handler.activity.mNetPath, "");
        //draftPath 作为新线上草稿 字段值
        handler.activity.mNetPath = handler.activity.draftPath;
        // Only this path marks the save as successful. onFailure falls back to a local save.
        handler.activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVE_SUCCESS;
    }

    @Override
    public void onFailure(Object object, String msg) {
        UiUtils.showToast(handler.activity.getString(R.string.draft_upload_failed, handler.activity.mNoteTitle));
        handler.activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVE_FAILED;
        handler.activity.saveNote(false, false);
    }
}
