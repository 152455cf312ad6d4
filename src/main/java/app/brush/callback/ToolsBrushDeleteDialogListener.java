/*
 * Confirmation listener for deleting the brush at a given list position in the tools management
 * activity. Cancel only logs, and confirm shows a loading dialog and sends a deletecb request
 * answered by ToolsBrushDeleteCallback.
 */
package app.brush.callback;

import android.util.Log;

import app.net.request.ApiClient;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

public class ToolsBrushDeleteDialogListener implements BaseDialog.OnDialogOperateListener {

    public final ToolsManagementActivity activity;
    /**
     * Index into activity.mDataList, read here to build the request and read again by
     * ToolsBrushDeleteCallback when the reply arrives.
     */
    public final int position;

    public ToolsBrushDeleteDialogListener(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消删除笔刷");
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        Log.d("testzh", "in delete CB!");
        activity.showLoadingDialog(null
                , UiUtils.getString2(R.string.handling), true);
        // The loading dialog is shown before the request; both of the callback's outcomes call
        // normalUi as long as the activity is still alive.
        ApiClient.getInstance().loadCustomBrushDetail(new ToolsBrushDeleteCallback(this), ParamMap.create()
                .add("jid", AppHelper.getUserDirectory()).add("reqtype", "deletecb")
                .add("cbid", String.valueOf(activity.mDataList.get(position).getCbObj().getCbid())));
    }
}
