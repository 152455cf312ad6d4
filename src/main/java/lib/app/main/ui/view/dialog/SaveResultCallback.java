package lib.app.main.ui.view.dialog;

import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import com.lanberix.huabar.new_version.view.dialog3.GroupPaintingBattleResultDialog;
import com.lanberix.openglnew.grouppainting.interfaces.IBattleResultSaveCallback;

import app.util.UiUtils;

/**
 * Result of saving the battle result to the album: a saved picture is handed to the media scanner
 * (so the gallery shows it) and the user is told either way. The saving flag is released.
 */
public class SaveResultCallback implements IBattleResultSaveCallback {
    public final GroupPaintingBattleResultDialog dialog;

    public SaveResultCallback(GroupPaintingBattleResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBattleSaveResult(final String path) {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.isSaving = false;
                if (TextUtils.isEmpty(path)) {
                    ResourceHelper.showErrorToast();
                    return;
                }
                MediaScannerConnection.scanFile(UiUtils.getAppContext(), new String[]{path}, null, null);
                ResourceHelper.showToast(R.string.save_success);
            }
        });
    }
}
