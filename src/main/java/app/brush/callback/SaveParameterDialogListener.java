/*
 * Confirmation-dialog listener that starts syncing a custom brush to the server. The right button
 * uploads the brush's local picture and parameter files in one batch, picture first, and hands the
 * result to SaveParameterCallback. The close button dismisses the dialog, and the left button only
 * logs a cancel.
 */
package app.brush.callback;

import app.util.AppLogger;
import app.util.UiUtils;
import com.lanberix.huabar.new_version.upload.UploadBatch;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.RenderLib;

import java.util.ArrayList;

public class SaveParameterDialogListener implements BaseDialog.OnDialogOperateListener{
    public final ToolsManagementActivity activity;
    public final int itemIndex;
    /**
     * When mode is 1, bad brush data blocks the sync, and after a successful sync SyncToolCallback
     * opens the selling-details editor.
     */
    public final int mode;
    public SaveParameterDialogListener(ToolsManagementActivity a, int i, int m) {
        activity = a;
        itemIndex = i;
        mode = m;
    }

    @Override
    public void onCloseBtnClicked() {
        activity.dismissDialog();
    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消同步");
    }

    @Override
    public void onRightBtnClicked(Object o) {
        // Only tool type 1 is checked. If the native check returns zero and the mode is 1, an
        // error toast is shown and the sync stops; other modes upload anyway.
        if (activity.mToolType == 1 && RenderLib.checkCBrushdataIsCorrect(activity.mDataList.get(itemIndex).getCbObj().getParameterlocal(), activity.mDataList.get(itemIndex).getCbObj().getPiclocal()) == 0) {
            if (mode == 1) {
                UiUtils.showToast("数据异常，请检查各项参数设置，然后重新提交！");
                return;
            }
        }
        ArrayList<String> picList = new ArrayList();
        picList.add(activity.mDataList.get(itemIndex).getCbObj().getPiclocal());
        picList.add(activity.mDataList.get(itemIndex).getCbObj().getParameterlocal());
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        UploadBatch.create().upload(new SaveParameterCallback(this), picList);
    }
}
