/*
 * Confirmation listener for copying the brush at a list position in the tools management activity.
 * The right button shows a loading dialog and sends a copycb request for that brush's cbid,
 * answered by BrushCopyCallback, while the close and left buttons do nothing.
 */
package app.brush.callback;

import app.net.request.ApiClient;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util.UiUtils;
import app.util2.AppHelper;

public class ToolsCopyCbDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;
    /**
     * Index into activity.mDataList; BrushCopyCallback reads the source brush from the same index
     * when the reply arrives.
     */
    public final int position;

    public ToolsCopyCbDialogListener(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object obj) {
        activity.showLoadingDialog(null
                , UiUtils.getString2(R.string.handling), true);
        ApiClient.getInstance().loadCustomBrushSet(new BrushCopyCallback(this), ParamMap.create()
                .add("jid", AppHelper.getUserDirectory()).add("reqtype", "copycb")
                .add("cbid", String.valueOf(activity.mDataList.get(position).getCbObj().getCbid())));
    }
}
