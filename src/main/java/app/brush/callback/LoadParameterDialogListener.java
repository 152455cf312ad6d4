/*
 * Confirmation-dialog listener for restoring a custom brush's saved parameters. Only the right
 * button acts: it shows a loading dialog and sends a load-parameter request for the brush at
 * itemIndex. The close and left buttons do nothing. The reply goes to BrushRestoreCallback, which
 * reads activity and itemIndex back from this object.
 */
package app.brush.callback;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class LoadParameterDialogListener implements BaseDialog.OnDialogOperateListener{
    public final ToolsManagementActivity activity;
    /**
     * Position of the brush in mDataList; it is read again when the reply arrives.
     */
    public final int itemIndex;
    public LoadParameterDialogListener(ToolsManagementActivity a, int i) {
        activity = a;
        itemIndex = i;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);

        ApiClient.getInstance().loadCustomBrushState(new BrushRestoreCallback(this),
                ParamMap.create()
                        .add("jid", AppHelper.getUserDirectory())
                        .add("reqtype", "loadparameter")
                        .add("cbid", String.valueOf(activity.mDataList.get(itemIndex).getCbObj().getCbid()))
        );
    }
}
