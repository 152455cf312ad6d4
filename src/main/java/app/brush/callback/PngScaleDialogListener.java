/*
 * Offers two ways forward when an imported PNG needs scaling. The left button hands the image to
 * the activity's single-image auto-scale dialog. The right button opens MemberCenterActivity with
 * the stored type as the "type" extra, and closing does nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.PNGImageImportActivity;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PngScaleDialogListener implements BaseDialog.OnDialogOperateListener {
    public final int type;
    public final PNGImageImportActivity activity;
    public final ToolPNGImage image;

    public PngScaleDialogListener(PNGImageImportActivity activity, ToolPNGImage image, int type) {
        this.activity = activity;
        this.image = image;
        this.type = type;
    }

    @Override
    public void onLeftBtnClicked() {
        //自动调整成 最大宽度
        activity.showAutoScaleSingleDialog(image);
    }

    @Override
    public void onRightBtnClicked(Object extra) {
        // type is passed through unchanged from the constructor; this listener uses it nowhere
        // else.
        HIntent.create(activity, MemberCenterActivity.class)
            .putExtra("type", type)
            .start();
    }

    @Override
    public void onCloseBtnClicked() {
        // Empty
    }
}
