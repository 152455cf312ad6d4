/*
 * Runs after the batch upload of a custom texture's icon, picture and parameter files, and sends
 * the create-brush request with the returned URLs. CustomBrushCreateCallback receives this object
 * and the URL list, and it later reads the local paths held here.
 */
package app.brush.callback;

import app.net.request.ApiClient;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;
import java.util.Map;

/**
 * 记录材质批量上传接口回调
 */

public class CustomTextureUploadCallback implements ResultCallback {
    public final UserCustomTextureActivity activity;
    public final String parameterPath;
    public final String picPath;
    public final String iconPath;

    public CustomTextureUploadCallback(UserCustomTextureActivity activity, String parameterPath,
                                       String picPath, String iconPath) {
        this.activity = activity;
        this.parameterPath = parameterPath;
        this.picPath = picPath;
        this.iconPath = iconPath;
    }

    @Override
    public void onFailure(Object t, String errMsg) {
        if (activity.isDestroyed) {
            return;
        }
        // On failure this only closes the dialog; no create request is sent.
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object t, String message) {
        if (activity.isDestroyed) {
            return;
        }
        // normalUi runs before the new loading dialog is shown, and CustomBrushCreateCallback
        // calls normalUi again when the create reply arrives.
        activity.normalUi();
        // The list must hold at least three URLs, in icon, picture, parameter order; a shorter
        // list throws IndexOutOfBoundsException at list.get.
        List list = (List) t;
        AppLogger.logDebug("testzh", "list size is: " + list.size());
        activity.showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        Map map = ParamMap.create()
                .add("data", JSON.toJSONString(ParamMap.create().add("jid", AppHelper.getUserDirectory())
                        .add("reqtype", "createcb").add("cbname", activity.mTvTextureTitle.getText().toString()).add("cbtype", "5")
                        .add("iconurl", (String) list.get(0)).add("picurl", (String) list.get(1))
                        .add("picsize", activity.getTextureSize()).add("parameter", (String) list.get(2))));

        ApiClient.getInstance().loadCustomBrushPlusSet(new CustomBrushCreateCallback(this, list), map);
    }
}
