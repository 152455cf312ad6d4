/*
 * Dialog listener that deletes the custom brush at one list position. The left button only logs
 * under the activity's TAG, and the close button does nothing. The right button logs, shows a
 * loading dialog and sends a delete request. DeleteCustomBrushCallback handles the reply using
 * this listener's activity and position.
 */
package app.brush.callback;

import app.net.request.ApiClient;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class DeleteBrushDialogListener implements BaseDialog.OnDialogOperateListener {

    public final ToolsManagementActivity activity;
    /**
     * Index into activity.mDataList. It is read here for the cbid and read again in the callback
     * to find the files and row to remove.
     */
    public final int position;

    public DeleteBrushDialogListener(ToolsManagementActivity activity,
                                     int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {
        // The activity is cast to BaseActivity only to read its TAG for the log line.
        AppLogger.logError(((BaseActivity) activity).TAG, "取消删除纹理");
    }

    @Override
    public void onRightBtnClicked(Object data) {
        AppLogger.logError(((BaseActivity) activity).TAG, "确认删除纹理");
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        // The request uses reqtype deletecb and the brush's cbid, the same parameter shape as the
        // copy request.
        ApiClient.getInstance().loadCustomBrushDetail(new DeleteCustomBrushCallback(this),
                ParamMap.create().add("jid", AppHelper.getUserDirectory())
                        .add("reqtype", "deletecb")
                        .add("cbid", String.valueOf(activity.mDataList.get(position).getCbObj().getCbid())));
    }


    @Override
    public void onCloseBtnClicked() {

    }
}
