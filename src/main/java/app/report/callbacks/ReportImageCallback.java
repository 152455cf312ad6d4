/*
 * Takes the result of a report image upload and then sends the report itself. The returned value's
 * string form is stored as the image on the activity's report data. The whole target is then
 * serialized to JSON with emoji codes replaced and posted under "data". The progress dialog stays
 * open between the two requests; ReportSubmitResultCallback closes it.
 */
package app.report.callbacks;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.EmojiText;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.users.report.ReportActivity;

public class ReportImageCallback implements ResultCallback {

    public final ReportActivity activity;

    public ReportImageCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, String s) {
        if (activity.isDestroyed) return;
        activity.dismissDialog();
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object o, String s) {
        if (activity.isDestroyed) return;
        if (o == null) {
            activity.dismissDialog();
            UiUtils.showDataErrorToast();
            return;
        }
        // The image must be set before serialization so that the submitted JSON carries it.
        activity.mTarget.getReportdata().setImage(o.toString());
        ApiClient.getInstance()
                .reportNote(new ReportSubmitResultCallback(this), ParamMap.create()
                        .add("data", EmojiText.replaceEmojiCodes(JSON.toJSONString(activity.mTarget))));
    }
}
