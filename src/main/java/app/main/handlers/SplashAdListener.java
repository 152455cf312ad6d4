/*
 * Reacts to splash ad SDK callbacks for the splash screen. If an ad appears within 1.5 s of start,
 * the bottom area is shown and the full loading image hidden. If it appears later, or loading
 * keeps failing, the ad is turned off and the splash image loads in mode 1. Clicks are reported as
 * an event and uploaded to the server.
 */
package app.main.handlers;

import android.view.View;

import app.util.ServerRequests;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdListener implements SplashADListener {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADPresent() {
        // Presentation reports the same event name as a click, with value "0" instead of "1".
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_splash_clicked", "", "0");
        if (System.currentTimeMillis() - activity.mStartTime < 1500) {
            activity.mImageBottomRoot.setVisibility(View.VISIBLE);
            activity.mLoadingImageFull.setVisibility(View.GONE);
        } else {
            activity.showAd = false;
            activity.loadSplashImage(1);
        }
    }

    @Override
    public void onADDismissed() {
    }

    @Override
    public void onNoAD(AdError error) {
        if (activity.isDestroyed) {
            return;
        }
        // Loading is retried only while under 1.5 s have passed; each retry increments index, so
        // retries stop once it passes 4.
        if (System.currentTimeMillis() - activity.mStartTime < 1500 && activity.index <= 4) {
            activity.index++;
            activity.loadAd();
        } else {
            activity.showAd = false;
            activity.loadSplashImage(1);
        }
    }

    @Override
    public void onADClicked() {
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_splash_clicked", "", "1");
        ServerRequests.getInstance().uploadClick(activity, ParamMap.create().add("clicktype", "openpage"));
    }


    @Override
    public void onADExposure() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }
}
