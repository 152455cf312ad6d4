/*
 * Reacts to the brush-category dialog for the entry at position in ToolsManagementActivity.
 * Cancelling only logs. Confirming with an Integer that differs from the entry's current cbtype
 * writes the new type into the in-memory entry at once, shows a loading dialog and sends an
 * updatecbtype request. ClassifyUpdateCallback handles the reply and reads the same activity and
 * position back through this object.
 */
package app.brush.callback;

import android.util.Log;

import app.util2.AppHelper;
import app.net.request.ApiClient;
import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ClassifyChangeListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;
    /**
     * Index into activity.mDataList. It is read again when the reply arrives, so the entry must
     * still sit at this index until ClassifyUpdateCallback runs.
     */
    public final int position;

    public ClassifyChangeListener(ToolsManagementActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消修改笔刷类别");
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        Log.d("testzh", "in modifyClassifyAttr!");

        // Any other object, including null, is ignored, and no request is sent.
        if (obj instanceof Integer) {
            int newAttr = (int) obj;
            if (newAttr == activity.mDataList.get(position).getCbObj().getCbtype()) {
                //没有变，不做处理
                return;
            }
            //更新
            activity.mDataList.get(position).getCbObj().setCbtype(newAttr);

            // By this point the local model already holds newAttr, and ClassifyUpdateCallback
            // writes that same object to the database on success.
            ParamMap params = ParamMap.create()
                    .add("jid", AppHelper.getUserDirectory())
                    .add("reqtype", "updatecbtype")
                    .add("cbid", String.valueOf(activity.mDataList.get(position).getCbObj().getCbid()))
                    .add("cbtype", String.valueOf(newAttr));

            // cbid and the new type are sent as decimal strings. The dialog is shown only for the
            // request, whose callback calls normalUi.
            activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
            ApiClient.getInstance().loadCustomBrushDetail(new ClassifyUpdateCallback(this), params);
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
