/*
 * Background thread that saves a draft's pixel data and info twice through
 * NoteWriteActivity.writeFileAndInfoToSdcard, first to the dismiss-draft path and then to the
 * draft path. The first write's result alone decides the outcome. On failure it sets the
 * activity's touchStatus to SAVE_FAILED and returns. On success it sends a message with what set
 * to msgWhat and obj set to draftName to saveDraftinfoHandler, so the follow-up runs on that
 * handler's thread.
 */
package app.callback;

import android.os.Message;

import com.lanberix.huabar.ui.NoteWriteActivity;

public class DraftSaveThread extends Thread {// 保存草稿线程

    public final NoteWriteActivity activity;
    public final String draftName;
    public final int[] pixels;
    public final int width;
    public final int msgWhat;

    public DraftSaveThread(NoteWriteActivity activity, String draftName, int[] pixels, int width, int msgWhat) {
        this.activity = activity;
        this.draftName = draftName;
        this.pixels = pixels;
        this.width = width;
        this.msgWhat = msgWhat;
    }

    @Override
    public void run() {
        boolean success = activity.writeFileAndInfoToSdcard(activity.getmDismissDraftPath(), draftName, pixels, width, msgWhat);
        activity.writeFileAndInfoToSdcard(activity.getmDraftPath(), draftName, pixels, width, msgWhat);
        if (!success) {
            // 保存失败
            activity.touchStatus = NoteWriteActivity.TOUCH_STATUS.SAVE_FAILED;
            return;
        }
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = msgWhat;
        msg.obj = draftName;
        activity.saveDraftinfoHandler.sendMessage(msg);
    }
}
