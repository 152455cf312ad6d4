/*
 * On confirm, scales every image already in the import list, and then the new image, with a width
 * argument of 400. It then inserts the new image at the clicked position and refreshes the whole
 * adapter. Cancel and close do nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.PNGImageImportActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PngImportConfirmListener implements BaseDialog.OnDialogOperateListener {
    public final PNGImageImportActivity activity;
    public final ToolPNGImage image;

    public PngImportConfirmListener(PNGImageImportActivity activity, ToolPNGImage image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onRightBtnClicked(Object extra) {
        //整套刷新 降采样
        for (int i = 0; i < activity.mDataList.size(); i++) {
            final ToolPNGImage png = activity.mDataList.get(i);
            activity.scaleToolPng(png, 400);
        }
        activity.scaleToolPng(image, 400);
        activity.addPngToList(image, activity.mClickedPosition);
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
