/*
 * Forwards a loaded local draft list to the fragment's notifyDataResult as it is, null included.
 */
package app.draft.callback;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.List;

public class LocalDraftListCallback implements IFileOperateCallback<List<UiDraft>> {
    public final LocalDraftFragment fragment;

    public LocalDraftListCallback(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileOperateResult(List<UiDraft> result) {
        fragment.notifyDataResult(result);
    }
}
