/*
 * Drives the splash countdown. Each message 66 shows the remaining seconds, decrements the
 * activity's counter and schedules the next tick one second later through the activity's handler.
 * At zero it hides the timer and enters the main page. Message 0 only shows a toast.
 */
package app.main.handlers;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;

public class SplashCountdownHandler extends Handler {
    public final SplashActivity activity;

    public SplashCountdownHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                UiUtils.showToast("下载应用");
                break;
            case 66:
                if (activity.mTimeDelayed > 0) {
                    activity.mTvTimerNumber.setText(activity.mTimeDelayed + AppHelper.getStringResource(R.string.seconds));
                    // Three ticks after the start (e.g. a total of 5 fires at 2), the splash image
                    // loads: mode 2 when the own ad is enabled, otherwise mode 1 when the
                    // third-party ad is.
                    if (activity.mTimeDelayed == activity.mTotalTime - 3) {
                        if (activity.showSelfAd) {
                            activity.loadSplashImage(2);
                        } else if (activity.showAd) {
                            activity.loadSplashImage(1);
                        }
                    }
                    activity.mTimeDelayed = activity.mTimeDelayed - 1;
                    activity.mHandler.sendEmptyMessageDelayed(66, 1000);
                } else {
                    activity.mTimerRoot.setVisibility(View.GONE);
                    activity.enterMainPage();
                }
                break;
            default:
                break;
        }
    }
}
