/*
 * Reacts to the rename dialog for the custom brush at a given position. A non-empty String from
 * the confirm button is stored in activity.tmpCBName and sent to the server with reqtype
 * updatecbname. CbNameUpdateCallback later reads that same field to update the local record.
 */
package app.brush.callback;

import app.util.AppLogger;
import app.util.UiUtils;
import app.net.request.ApiClient;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class CbNameChangeListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;
    public final int position;

    public CbNameChangeListener(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消修改纹理名称");
    }

    @Override
    public void onRightBtnClicked(Object extra) {
        AppLogger.logError(((BaseActivity) activity).TAG, "确认修改纹理名称");
        // tmpCBName is reset first so that a non-String or missing extra counts as empty and never
        // reuses an earlier name.
        activity.tmpCBName = "";
        if (extra instanceof String) {
            activity.tmpCBName = (String) extra;
        }
        // Empty names get a toast and no request is sent; a name made only of spaces passes this
        // check.
        if ("".equals(activity.tmpCBName)) {
            UiUtils.showToast("名称不可为空，请重新设置！");
        } else {
            activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
            ApiClient.getInstance().loadCustomBrushDetail(new CbNameUpdateCallback(this),
                ParamMap.create()
                    .add("jid", AppHelper.getUserDirectory())
                    .add("reqtype", "updatecbname")
                    .add("cbid",
                        String.valueOf(activity.mDataList.get(position).getCbObj().getCbid()))
                    .add("cbname", activity.tmpCBName)
            );
        }

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
