/*
 * Receives events from a native express ad load for the focus fragment. A loaded ad either
 * replaces the view in the first ad bean already in the fragment's data, destroying the old view,
 * or becomes a new bean through the fragment. Exposure and click are reported as events, and a
 * click may also be uploaded. When no ad comes back, mAdIndex is advanced and loading is retried
 * until it reaches 4.
 */
package app.focus.fragment;

import app.ad.settings.AdSettingManager;
import ads.AdHelper;
import app.util.ServerRequests;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdListener implements NativeExpressAD.NativeExpressADListener {
    public final FocusPageContentFragment fragment;

    public NativeAdListener(FocusPageContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
        // Results can arrive after the fragment is destroyed; its views and data are then left
        // alone.
        if (fragment.isDestroyed) {
            return;
        }
        if (!AppHelper.isListEmpty(nativeExpressADViewList)) {
            // Only the first ad view in the list is used.
            DynamicBean bean = AdHelper.findFirstAdDynamic(fragment.mDatas);
            if (bean == null) {
                fragment.generateDynamicBean(nativeExpressADViewList.get(0));
            } else {
                // The old view is destroyed before the bean drops its reference to it.
                bean.getNativeADView().destroy();
                bean.setNativeADView(nativeExpressADViewList.get(0));
                fragment.mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adErrors) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // Exposure and click send the same event name, told apart by the last argument: 0 for
        // exposure, 1 for click.
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_focus_clicked", "", "0");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_focus_clicked", "", "1");
        // When updateLastAdIndex(30001) returns true, the click upload is skipped.
        if (AdSettingManager.updateLastAdIndex(30001)) {
            return;
        }
        ServerRequests.getInstance().uploadClick(fragment.mActivity);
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
    public void onNoAD(AdError adError) {
        // Example: starting at 0, three failures raise mAdIndex to 1, 2 and 3, each with a retry,
        // and the fourth reaches 4 and stops.
        fragment.mAdIndex++;
        if (fragment.mAdIndex >= 4) {
            return;
        }
        fragment.loadAd();
    }
}
