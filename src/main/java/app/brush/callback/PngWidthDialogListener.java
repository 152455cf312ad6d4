/*
 * On confirm, scales the image to the stored width and adds it at the clicked position only if its
 * width now fits. Otherwise a data error toast appears and the list stays unchanged.
 */
package app.brush.callback;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.draw.activity.PNGImageImportActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PngWidthDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ToolPNGImage image;
    public final PNGImageImportActivity activity;
    public final int width;

    public PngWidthDialogListener(PNGImageImportActivity activity, ToolPNGImage image, int width) {
        this.activity = activity;
        this.image = image;
        this.width = width;
    }

    @Override
    public void onLeftBtnClicked() {
        // Empty
    }

    @Override
    public void onRightBtnClicked(Object extra) {
        activity.scaleToolPng(image, width);
        // The check reads image.width after scaleToolPng, so it relies on that call updating the
        // width in place; with a width of 400, a result of 400 is added and 401 is rejected.
        if (image.width <= width) {
            activity.addPngToList(image, activity.mClickedPosition);
        } else {
            UiUtils.showDataErrorToast();
        }
    }

    @Override
    public void onCloseBtnClicked() {
        // Empty
    }
}
