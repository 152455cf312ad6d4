/*
 * Confirmation listener for deleting the brush being edited. The left button only logs the cancel,
 * and the right button shows a loading dialog and sends a deletecb request whose reply goes to
 * BrushDeleteCallback.
 */
package app.brush.callback;

import app.net.request.ApiClient;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

public class BrushDeleteDialogListener implements BaseDialog.OnDialogOperateListener {
    
    public final UserCustomPaintActivity activity;

    public BrushDeleteDialogListener(UserCustomPaintActivity activity) {
        this.activity = activity;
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
        AppLogger.logDebug("testzh", "in delete CB!");
        activity.showLoadingDialog(null
                , UiUtils.getString2(R.string.handling), true);
        // The cbid sent is CurrentPaintInfo's paint mode, and BrushDeleteCallback reads that same
        // value again when the reply arrives, so it has to stay unchanged in between.
        ApiClient.getInstance().loadCustomBrushDetail(new BrushDeleteCallback(this), ParamMap.create()
                .add("jid", AppHelper.getUserDirectory()).add("reqtype", "deletecb")
                .add("cbid", String.valueOf(CurrentPaintInfo.get().getPaintMode())));
    }
}
