/*
 * Logs a loaded local draft list and passes it to the fragment's notifyDataResult.
 */
package app.draft.callback;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.List;

public class LocalDraftLoadCallback implements IFileOperateCallback<List<UiDraft>> {
    public final LocalDraftFragment fragment;

    public LocalDraftLoadCallback(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileOperateResult(List<UiDraft> result) {
        AppLogger.logError("DEFAULT_BACKUP_NAME", "mapTablesToUiDraft result: " + result);
        if (result != null) {
            AppLogger.logError("DEFAULT_BACKUP_NAME", "mapTablesToUiDraft result: " + result);
        }
        // The result is forwarded even when null; the null check above only changes the logging.
        fragment.notifyDataResult(result);
    }
}
