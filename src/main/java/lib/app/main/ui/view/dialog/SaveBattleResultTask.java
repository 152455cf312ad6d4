package lib.app.main.ui.view.dialog;

import android.graphics.Bitmap;
import android.view.View;

import app.util.ImageUtils;

import com.lanberix.huabar.new_version.model.BitmapAttrs;
import com.lanberix.huabar.new_version.view.dialog3.GroupPaintingBattleResultDialog;
import com.lanberix.openglnew.grouppainting.interfaces.IBattleResultSaveCallback;

import java.io.File;

/**
 * Writes the battle result card (the dialog's content, as drawn) to folder/name; the callback gets
 * the file's path, or null when nothing could be written. Runs off the main thread.
 */
public class SaveBattleResultTask implements Runnable {
    public final GroupPaintingBattleResultDialog dialog;
    public final BitmapAttrs attrs;
    public final IBattleResultSaveCallback callback;

    public SaveBattleResultTask(GroupPaintingBattleResultDialog dialog, BitmapAttrs attrs, IBattleResultSaveCallback callback) {
        this.dialog = dialog;
        this.attrs = attrs;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = null;
        View content = dialog.mBattleContentRoot;
        Bitmap bitmap = content == null ? null : content.getDrawingCache();
        if (bitmap != null && attrs.isLegal()) {
            File folder = new File(attrs.getFolder());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (ImageUtils.saveBitmapToFile2(bitmap, attrs)) {
                path = new File(folder, attrs.getName()).getAbsolutePath();
            }
        }
        if (callback != null) {
            callback.onBattleSaveResult(path);
        }
    }
}
