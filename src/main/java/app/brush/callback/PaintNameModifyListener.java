/*
 * Dialog listener that renames the brush at a list position. The right button stores the typed
 * name in the activity's tmpCBName and sends an updatecbname request. Its reply goes to
 * CustomBrushRenameCallback, which reads tmpCBName and position back from here.
 */
package app.brush.callback;

import android.util.Log;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 修改笔刷名称对话框按钮监听
 *
 */

public class PaintNameModifyListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;
    public final int position;

    public PaintNameModifyListener(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
        Log.d("testzh", "in modifyPaintName cancel!");
    }

    @Override
    public void onRightBtnClicked(Object data) {
        Log.d("testzh", "in modifyPaintName ok!");
        // The name is reset first so a previous name cannot carry over; data that is not a String
        // leaves it empty, and the check below rejects it.
        activity.tmpCBName = "";
        if (data instanceof String) {
            activity.tmpCBName = (String) data;
        }

        if ("".equals(activity.tmpCBName)) {
            UiUtils.showToast("名称不可为空，请重新设置！");
        } else {
            // The cbid is read at this position now, and the callback reads the same position
            // later, so the list order must not change while the request is pending.
            activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
            ApiClient.getInstance().loadCustomBrushDetail(new CustomBrushRenameCallback(this), ParamMap.create()
                    .add("jid", AppHelper.getUserDirectory()).add("reqtype", "updatecbname")
                    .add("cbid", String.valueOf(activity.mDataList.get(position).getCbObj().getCbid())).add("cbname", activity.tmpCBName));
        }
    }
}
