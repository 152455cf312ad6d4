/*
 * Zips a draft's du file into the account's upload folder and, on success, points the table at the
 * zip. The folder comes from DraftPaths for the repository scope's jid, or for "" when no scope is
 * set. An empty folder path ends the task with false before any file work. The callback receives
 * the zip result as a Boolean.
 */
package app.draft.store;

import android.text.TextUtils;

import app.draft.convert.DraftConverter;
import app.file.FileUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.model.DraftTable;

/**
 * 设置du文件路径
 */

public class SetDuUriTask implements Runnable {
    public final DraftRepository store;
    public final IFileOperateCallback callback;
    public final DraftTable table;

    public SetDuUriTask(DraftRepository store, IFileOperateCallback callback, DraftTable table) {
        this.store = store;
        this.callback = callback;
        this.table = table;
    }

    @Override
    public void run() {
        // A null scope falls back to an empty name rather than failing.
        String name = DraftRepository.scopeOf(store) != null ? DraftRepository.scopeOf(store).getJid() : "";
        String baseUploadPath = DraftPaths.getInstance().getUploadPath(name);
        if (TextUtils.isEmpty(baseUploadPath)) {
            FileUtils.notifyResult(callback, Boolean.FALSE);
            return;
        }

        FileUtils.createDirIfNotExists(baseUploadPath);
        // Clock value used as the file name only when DraftConverter derives no du name from the
        // folder.
        long zipName = System.currentTimeMillis();
        String duName = DraftConverter.toDuPath(baseUploadPath);
        String duPath;
        if (TextUtils.isEmpty(duName)) {
            // The name is appended straight to the folder path, with no separator added.
            duPath = new StringBuilder().append(baseUploadPath).append(zipName).toString();
        } else {
            duPath = new StringBuilder().append(baseUploadPath).append(duName).toString();
        }
        // table.getDuUri() is the source file, so table must be non-null here.
        boolean result = FileUtils.zipFile(table.getDuUri(), duPath);
        if (!result) {
            // On failure the partial output is deleted and the table keeps its own du file.
            FileUtils.deleteFile(duPath);
        } else {
            // The URI switches to the upload copy only after a successful zip.
            table.setDuUri(duPath);
        }
        FileUtils.notifyResult(callback, Boolean.valueOf(result));
    }
}
