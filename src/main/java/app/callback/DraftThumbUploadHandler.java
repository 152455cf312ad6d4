/*
 * Handles the second upload step of a draft, which DraftUploadHandler starts. On success it
 * reports the earlier content URL together with this step's image URL to the fragment. On failure
 * it shows a toast naming the draft and ends the upload.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.DraftFragment;

public class DraftThumbUploadHandler extends Handler {
    public final DraftUploadHandler parent;
    /**
     * Content URL from the first step, kept so that both URLs reach uploadContentSuccess together.
     */
    public final String draftUrl;

    public DraftThumbUploadHandler(DraftUploadHandler parent, String draftUrl) {
        this.parent = parent;
        this.draftUrl = draftUrl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                String imageUrl = msg.obj.toString();
                parent.fragment.uploadContentSuccess(draftUrl, imageUrl);
                break;
            case 101:
                DraftFragment fragment = parent.fragment;
                UiUtils.showToast(fragment.getString(R.string.draft_upload_failed, fragment.currUploadDraft.getNoteTitle()));
                parent.fragment.uploadFinish();
                break;
        }
    }
}
