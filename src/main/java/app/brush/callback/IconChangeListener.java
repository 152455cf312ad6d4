/*
 * Reacts to the brush-icon dialog in UserCustomPaintActivity. Cancelling only logs. Confirming
 * with a ToolPNGImage stores it on the activity as iconPngImage, shows a loading dialog and sends
 * an updatecbicon request. IconUpdateCallback handles the reply and clears the loading state
 * through normalUi.
 */
package app.brush.callback;

import app.util2.AppHelper;
import app.net.request.ApiClient;
import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class IconChangeListener implements BaseDialog.OnDialogOperateListener {

    public final UserCustomPaintActivity activity;

    public IconChangeListener(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        AppLogger.logError(((BaseActivity) activity).TAG, "取消修改笔刷图标");
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        // Any other object, including null, leaves the activity's icon unchanged and sends
        // nothing.
        if (!(obj instanceof ToolPNGImage)) {
            return;
        }
        // Set before the request is sent, so the activity keeps the chosen image whatever the
        // server replies.
        activity.iconPngImage = (ToolPNGImage) obj;
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);

        ParamMap params = ParamMap.create()
                .add("jid", AppHelper.getUserDirectory())
                .add("reqtype", "updatecbicon")
                .add("cbid", "4")
                .add("cbicon", "http://dfsdf4546");

        ApiClient.getInstance().loadCustomBrushDetail(new IconUpdateCallback(this), params);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
