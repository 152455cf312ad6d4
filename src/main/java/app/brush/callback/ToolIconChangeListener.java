/*
 * Dialog listener for changing a tool's icon. When the right button returns a ToolPNGImage, a
 * loading dialog is shown and that image's url is uploaded as a one-item batch. The upload result
 * goes to an IconUploadCallback built with this listener. The left button only logs a cancel
 * message under the activity's TAG.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.upload.UploadBatch;
import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * 修改笔刷图标对话框按钮监听
 */

public class ToolIconChangeListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;
    /**
     * This class does not read the index itself; it stays available to the upload callback, which
     * receives this listener.
     */
    public final int index;

    public ToolIconChangeListener(ToolsManagementActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消修改笔刷图标");
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // Any other data, including null, ends the action before any dialog is shown or upload
        // starts.
        if (!(data instanceof ToolPNGImage)) {
            return;
        }
        ToolPNGImage png = (ToolPNGImage) data;
        ArrayList<String> list = new ArrayList<>();
        list.add(png.url);
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        UploadBatch.create().upload(new IconUploadCallback(this), list);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
