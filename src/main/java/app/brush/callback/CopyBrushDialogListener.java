/*
 * Dialog listener that copies the custom brush at one list position. Only the right button acts:
 * it shows a loading dialog and sends a copy request. CopyCustomBrushCallback handles the reply
 * and reads this listener's activity and position. The left and close buttons do nothing.
 */
package app.brush.callback;

import app.net.request.ApiClient;
import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class CopyBrushDialogListener implements BaseDialog.OnDialogOperateListener {

    public final ToolsManagementActivity activity;
    /**
     * Index into activity.mDataList. It is read here for the request and read again by the
     * callback when the reply arrives, so it must still point at the same brush then.
     */
    public final int position;

    public CopyBrushDialogListener(ToolsManagementActivity activity,
                                   int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        // The request carries the user directory, reqtype copycb, and the source brush's cbid as a
        // decimal string.
        ApiClient.getInstance().loadCustomBrushSet(new CopyCustomBrushCallback(this),
                ParamMap.create().add("jid", AppHelper.getUserDirectory())
                        .add("reqtype", "copycb")
                        .add("cbid", String.valueOf(activity.mDataList.get(position).getCbObj().getCbid())));
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
