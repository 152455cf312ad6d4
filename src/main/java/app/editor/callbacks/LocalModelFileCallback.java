/*
 * Receives the scanned local model files for the import screen, sorts them newest first in place
 * and hands them to a ModelFileListUpdater on the UI thread, which appends them to the screen's
 * list.
 */
package app.editor.callbacks;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.model.LocalFile;
import com.lanberix.openglnew.activity.ImportModelFileActivity;

import java.util.Collections;
import java.util.List;

public class LocalModelFileCallback implements IFileOperateCallback<List<LocalFile>> {

    public final ImportModelFileActivity activity;

    public LocalModelFileCallback(ImportModelFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileOperateResult(List<LocalFile> files) {
        // Results arriving after the screen is destroyed are dropped.
        if (activity.isDestroyed()) {
            return;
        }

        if (!AppUtils.isCollectionEmpty(files)) {
            Collections.sort(files, new LocalFileTimeComparator(this));
        }
        activity.runOnUiThread(new ModelFileListUpdater(this, files));
    }
}
