/*
 * Saves a bitmap into the backup manager's base folder. The file name comes from
 * DraftConverter.toDuPath, or from a clock-based fallback when that is empty. The full saved path,
 * or null on failure, goes to the optional callback.
 */
package app.draft.store;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.draft.convert.DraftConverter;
import app.util.ImageUtils;

import com.lanberix.huabar.new_version.model.BitmapAttrs;
import com.lanberix.openglnew.draft.manager.DraftBackupManager;

/**
 * 保存图片
 */

public class SaveBitmapTask implements Runnable {
    public final DraftBackupManager manager;
    public final Bitmap bitmap;
    public final DraftBackupManager.ISaveYueGaoBitmapCallback callback;

    public SaveBitmapTask(DraftBackupManager manager, Bitmap bitmap, DraftBackupManager.ISaveYueGaoBitmapCallback callback) {
        this.manager = manager;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        String zipName = DraftConverter.toDuPath(DraftBackupManager.getBasePath(manager));
        if (TextUtils.isEmpty(zipName)) {
            // The millisecond clock appended to the fixed prefix keeps fallback names distinct
            // between saves.
            zipName = "系统备份" + System.currentTimeMillis();
        }
        boolean isSuccess = ImageUtils.saveBitmapToFile2(bitmap, new BitmapAttrs().setFolder(DraftBackupManager.getBasePath(manager)).setName(zipName));
        if (callback != null) {
            // The reported path is the base path and name joined directly, with no separator added
            // between them.
            callback.onSaveResult(isSuccess ? DraftBackupManager.getBasePath(manager) + zipName : null);
        }
    }
}
