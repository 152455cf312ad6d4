/*
 * Runnable that shows a draft_nosubnail toast with the title of fragment.currUploadDraft, then
 * calls uploadFinish. currUploadDraft must still be set when it runs.
 */
package app.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.DraftFragment;

public class DraftNoThumbnailTask implements Runnable {

    public final DraftFragment fragment;

    public DraftNoThumbnailTask(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UiUtils.showToast(fragment.getString(R.string.draft_nosubnail,
                fragment.currUploadDraft.getNoteTitle()));
        fragment.uploadFinish();
    }
}
