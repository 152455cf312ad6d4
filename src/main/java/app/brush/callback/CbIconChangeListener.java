/*
 * Reacts to the icon-change dialog for the custom brush at a given list position. Cancelling only
 * logs. Confirming with a ToolPNGImage shows a loading dialog and uploads that image's url through
 * UploadBatch. The upload result goes to CbIconUpdateCallback, which reads activity and position
 * back from this object, so both must still match the list when the upload returns.
 */
package app.brush.callback;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.ArrayList;

import com.lanberix.huabar.new_version.upload.UploadBatch;

public class CbIconChangeListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;
    public final int position;

    public CbIconChangeListener(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消修改纹理图标");
    }

    @Override
    public void onRightBtnClicked(Object extra) {
        // Any other extra, including null, is ignored, and no loading dialog appears.
        if (!(extra instanceof ToolPNGImage)) {
            return;
        }
        ToolPNGImage image = (ToolPNGImage) extra;
        ArrayList<String> list = new ArrayList<>();
        list.add(image.url);
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        UploadBatch.create().upload(new CbIconUpdateCallback(this), list);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
