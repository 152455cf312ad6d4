/*
 * Runs on the UI thread with the sorted files from LocalModelFileCallback, appends them to the
 * import screen's list and refreshes its adapter.
 */
package app.editor.callbacks;

import app.util.AppContext;
import app.util.AppUtils;

import com.lanberix.huabar.R;

import java.util.List;

public class ModelFileListUpdater implements Runnable {

    public final LocalModelFileCallback fileCallback;
    public final List newFiles;

    public ModelFileListUpdater(LocalModelFileCallback fileCallback, List newFiles) {
        this.fileCallback = fileCallback;
        this.newFiles = newFiles;
    }

    @Override
    public void run() {
        // An empty result only shows a no-local-files toast and leaves the existing list
        // unchanged.
        if (AppUtils.isCollectionEmpty(newFiles)) {
            AppContext.showShortToastRes(R.string.no_model_file_in_local);
        } else {
            // Files are appended after entries already in mModelFiles rather than replacing them.
            fileCallback.activity.mModelFiles.addAll(newFiles);
            fileCallback.activity.mAdapter.notifyDataSetChanged();
        }
    }
}
