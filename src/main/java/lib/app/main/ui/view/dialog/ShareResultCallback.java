package lib.app.main.ui.view.dialog;

import android.text.TextUtils;

import com.lanberix.huabar.new_version.utils.ResourceHelper;
import com.lanberix.huabar.new_version.view.dialog3.GroupPaintingBattleResultDialog;
import com.lanberix.openglnew.grouppainting.interfaces.IBattleResultSaveCallback;

import app.util.UiUtils;

/**
 * The share picture was written: the share starts with it; if it could not be written the user is
 * told. The sharing flag is released.
 */
public class ShareResultCallback implements IBattleResultSaveCallback {
    public final GroupPaintingBattleResultDialog dialog;

    public ShareResultCallback(GroupPaintingBattleResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBattleSaveResult(final String path) {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.isSharing = false;
                if (TextUtils.isEmpty(path)) {
                    ResourceHelper.showErrorToast();
                    return;
                }
                dialog.startShareBattleResult(path);
            }
        });
    }
}
