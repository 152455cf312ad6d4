/*
 * Callback for the server call that registers an uploaded draft, issued from NoteWriteHandler2. On
 * success it deletes the draft at the old mNetPath, points mNetPath at the new draftPath and marks
 * touchStatus SAVE_SUCCESS. On failure it only marks SAVE_FAILED.
 */
package app.callback;

import app.net.request.HttpManager;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.NoteWriteActivity;

/**
 * 保存草稿回调
 */
public class NoteSaveCallback implements ResultCallback{

    public final NoteWriteHandler2 noteWriteHandler;

    public NoteSaveCallback(NoteWriteHandler2 handler) {
        this.noteWriteHandler = handler;
    }

    @Override
    public void onSuccess(Object o, String data) {
        UiUtils.showToast("保存成功");
        // The delete must run before mNetPath is overwritten, because it reads the old path.
        HttpManager.getInstance().delDraft(null, noteWriteHandler.activity.mNetPath, "");
        // 保存成功后, 用新的草稿路径替换原先的网络路径
        noteWriteHandler.activity.mNetPath = noteWriteHandler.activity.draftPath;
        noteWriteHandler.activity.touchStatus = NoteWriteActivity.TOUCH_STATUS.SAVE_SUCCESS;
    }

    @Override
    public void onFailure(Object o, String data) {
        noteWriteHandler.activity.touchStatus = NoteWriteActivity.TOUCH_STATUS.SAVE_FAILED;
    }

}
