package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.PNGImageImportActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ImportCopyrightDialogListener implements BaseDialog.OnDialogOperateListener {

    public final PNGImageImportActivity activity;

    public ImportCopyrightDialogListener(PNGImageImportActivity pngImageImportActivity) {
        this.activity = pngImageImportActivity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {
        // The flag is set before importImage runs, so the tip already counts as shown by then.
        activity.isCopyrightTipShowed = true;
        activity.importImage();
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
