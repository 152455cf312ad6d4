package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.PNGImageImportActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Confirming the multi-image tip only records that it was shown. Close and left buttons do
 * nothing.
 */
public class MultiImageTipDialogListener implements BaseDialog.OnDialogOperateListener {

    public final PNGImageImportActivity activity;

    public MultiImageTipDialogListener(PNGImageImportActivity pngImageImportActivity) {
        this.activity = pngImageImportActivity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {
        activity.isMultiImageTipShowed = true;
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
