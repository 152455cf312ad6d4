/*
 * Receives native express ad callbacks for a common category fragment and writes the results back
 * into that fragment's fields. A failed load bumps the fragment's ad index and asks it to load
 * again. A loaded ad is turned into a list item by the fragment. Clicks and exposures are reported
 * under the same event name, with 1 for a click and 0 for an exposure. Both load callbacks first
 * return early if the fragment is destroyed.
 */
package app.home.listener;

import app.ad.settings.AdSettingManager;
import app.util.AppLogger;
import app.util.ServerRequests;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.home.fragment.CommonFragment;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 生成item广告的接口监听
 */
public class CommonAdListener implements NativeExpressAD.NativeExpressADListener {
    public final CommonFragment fragment;

    public CommonAdListener(CommonFragment commonFragment) {
        this.fragment = commonFragment;
    }

    @Override
    public void onNoAD(AdError adError) {
        if (fragment.isDestroyed)
            return;
        AppLogger.logError("AD_FORUM_CLICKED", adError == null ? "onNoAD" : "onNoAD :".concat(adError.getErrorMsg()));
        // The retry chain ends once the shared index reaches 4. If it starts at 0, failures at 0,
        // 1 and 2 call ad() again and the fourth failure stops, so there are at most four
        // attempts.
        fragment.mAdIndex++;
        if (fragment.mAdIndex >= 4)
            return;
        fragment.ad();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (fragment.isDestroyed)
            return;
        AppLogger.logError("AD_FORUM_CLICKED", "onADLoaded");
        if (!AppHelper.isListEmpty(list)) {
            // Only the first ad view is used, and a list AppHelper reports as empty is ignored.
            fragment.generateBean(list.get(0));
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_home_clicked", "", "1");
        // The click is uploaded to the server only when updateLastAdIndex returns false for this
        // fragment's class id.
        if(AdSettingManager.updateLastAdIndex(fragment.mClassId)){
            return;
        }
        ServerRequests.getInstance().uploadClick(fragment.mActivity);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_home_clicked", "", "0");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }
}
