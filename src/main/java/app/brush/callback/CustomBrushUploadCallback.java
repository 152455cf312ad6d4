/*
 * Receives the list of URLs produced by uploading a custom brush's icon, picture and parameter
 * files, then sends a createcb request that CreateCustomBrushResultCallback completes. It keeps
 * the local paths of the three files so that the follow-up callback can rename and record them.
 */
package app.brush.callback;

import app.net.request.ApiClient;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

public class CustomBrushUploadCallback implements ResultCallback {

    public final UserCustomPaintActivity activity;
    public final String parameterPath;
    public final String picPath;
    public final String iconPath;

    public CustomBrushUploadCallback(UserCustomPaintActivity userCustomPaintActivity, String parameterPath, String picPath, String iconPath) {
        this.activity = userCustomPaintActivity;
        this.parameterPath = parameterPath;
        this.picPath = picPath;
        this.iconPath = iconPath;
    }

    @Override
    public void onFailure(Object param, String des) {
        if (activity.isDestroyed) {
            return;
        }
        // On failure only the dialog is dismissed; no toast is shown and the retry flag is not
        // touched here.
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object obj, String des) {
        if (activity.isDestroyed) {
            return;
        }
        activity.normalUi();
        // The list must hold at least three Strings in the order icon URL, picture URL, parameter;
        // the same list goes to the next callback, which reads the same indices.
        List result = (List) obj;
        AppLogger.logDebug("testzh", "list size is: " + result.size());
        activity.showLoadingDialog(null, UiUtils.getString(R.string.handling), true);

        // The request fields are serialized with fastjson into one JSON string, sent as the single
        // data parameter.
        ParamMap reqDataMap = ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", "createcb").add("cbname", activity.cbName).add("cbtype", String.valueOf(activity.cbType)).add("iconurl", (String) result.get(0)).add("picurl", (String) result.get(1))
                .add("picsize", activity.picSize)
                .add("parameter", (String) result.get(2));
        ApiClient.getInstance().loadCustomBrushPlusSet(new CreateCustomBrushResultCallback(this, result),
                ParamMap.create().add("data", JSON.toJSONString(reqDataMap)));
    }
}
