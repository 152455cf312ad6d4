/*
 * Receives the result of a local draft file operation before publishing, and posts a
 * DraftPublishRunnable to the main thread that carries this callback's fragment, builder and
 * draft.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.openglnew.draft.model.UiDraft;

public class DraftPublishCallback implements IFileOperateCallback<Boolean> {
    public final LocalDraftFragment fragment;
    /**
     * Its text becomes the note URL that DraftPublishRunnable sets on the Note it builds.
     */
    public final StringBuilder builder;
    public final UiDraft draft;

    public DraftPublishCallback(LocalDraftFragment fragment, StringBuilder builder,
                                UiDraft draft) {
        this.fragment = fragment;
        this.builder = builder;
        this.draft = draft;
    }

    @Override
    public void onFileOperateResult(Boolean result) {
        UiUtils.runOnMainThread(new DraftPublishRunnable(this, result));
    }
}
