/*
 * Listens to a native express ad on the daily-task screen. Failed loads are retried a limited
 * number of times, clicks and exposures are reported as events, and a click may also be uploaded
 * to the server. The retry counter mRetryTimes lives on the activity and is shared by onNoAD and
 * onADLoaded.
 */
package app.ui.callbacks;

import app.util.UiUtils;
import app.util.ServerRequests;
import app.util2.AppHelper;
import app.ad.settings.AdSettingManager;

import com.lanberix.huabar.new_version.main.me.activity.DailyTaskActivity;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class DailyTaskAdListener implements NativeExpressAD.NativeExpressADListener {
    public final DailyTaskActivity activity;

    public DailyTaskAdListener(DailyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoAD(AdError adError) {
        if (activity.isDestroyed) return;
        // Each empty response counts one retry: after failures 1 and 2 a new request is made, and
        // the third failure stops retrying.
        activity.mRetryTimes += 1;
        if (activity.mRetryTimes < 3)
            activity.fillGdtAd();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_daily_task_clicked", "", "3");
        // When updateLastAdIndex returns true for the current id, the server click upload is
        // skipped; an empty Map array is passed as the varargs.
        if (AdSettingManager.updateLastAdIndex(activity.mCurrentId)) return;
        ServerRequests.getInstance().uploadClick(activity, new Map[0]);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // Exposure uses the same event name as a click and is told apart by the last argument, "2"
        // versus "3".
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_daily_task_clicked", "", "2");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (activity.isDestroyed) return;
        // A load resets the retry count, so later failures get a fresh allowance of retries.
        activity.mRetryTimes = 0;
        // Only an empty fill asks for another ad; a filled list ends the requests.
        if (AppHelper.isListEmpty(list)) activity.fillGdtAd();
    }


    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }
}
