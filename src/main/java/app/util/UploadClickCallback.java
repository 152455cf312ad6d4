/*
 * Handles the uploadclick reply for ServerRequests.uploadClick. On code "1" it reports the
 * fragment outcome, by toast or by dialog, and adds the returned points. Other codes show the
 * server message or a generic failure toast, except for type "y", which stays silent.
 */
package app.util;

import android.app.Activity;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.callbacks.ActivityLifecycle;
import com.lanberix.huabar.new_version.events.jinli.JinLiFragmentRemindDialog;
import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import app.util2.AppHelper;

public class UploadClickCallback implements ResultCallback {
    public final ServerRequests manager;
    public final Activity activity;
    public final String type;

    public UploadClickCallback(ServerRequests manager, Activity activity, String type) {
        this.manager = manager;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(Object result, String extra) {
        // The activity must implement ActivityLifecycle. Once it is destroyed, no toast or dialog
        // is shown and no points are added.
        if (((ActivityLifecycle) activity).isDestroyed()) return;
        if (result != null && result instanceof Map) {
            Map<String, String> map2 = (Map) result;
            String resultString = map2.get("status");
            String point = map2.get("point");
            String url = map2.get("url");
            String fragment = map2.get("tagId");
            if ("1".equals(((Map) map2).get("code"))) {
                // Example: tagId "3" and point "10" give lotteryCode 3 and score 10. The fragment
                // dialog opens with "3", 10 and the url, and then 10 points are added.
                int lotteryCode = AppUtils.parseIntOrDefault(fragment);
                int score = AppUtils.parseIntOrDefault(point);
                // A tagId of -1 means no fragment was won. The toast shows the status text, or a
                // formatted message with the points when the status is blank.
                if (-1 == lotteryCode) {
                    if (!AppHelper.isBlank(resultString)) {
                        UiUtils.showToast(resultString);
                    } else {
                        UiUtils.showToast(UiUtils.getFormattedString(R.string.no_fragment_get_, point));
                    }

                } else if (lotteryCode > 0) {
                    // Any exception while showing the dialog is swallowed, so checkEvent is still
                    // set and the points are still added.
                    try {
                        JinLiFragmentRemindDialog dialog = new JinLiFragmentRemindDialog(activity);
                        dialog.show(fragment, score, url);
                    } catch (Exception ex) {

                    }
                    MePageFragment.checkEvent = true;
                }
                // Runs for every code "1" reply, including a lotteryCode of 0, which shows
                // nothing.
                AppUtils.addPoints(score);
            } else if ("y".equals(type)) {
            } else {
                if (!AppHelper.isBlank(resultString))
                    UiUtils.showToast(resultString);
                else
                    UiUtils.showShortToastRes(R.string.operate_failed);
            }
        }
    }

    @Override
    public void onFailure(Object result, String extra) {
        // A network failure for type "y" shows no toast.
        if ("y".equals(type)) return;
        if (((ActivityLifecycle) activity).isDestroyed()) return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }
}
