/*
 * Listens for native express ads shown in the community post list. When ads load, it logs, reports
 * an event, and uses the first returned view in one of two ways: it adds the view as a new label
 * through the fragment, or it swaps the view into the ad item already in the label list. A click
 * reports an event and may upload the click to the server. The other callbacks have empty bodies.
 */
package app.community.content;

import ads.AdHelper;
import app.ad.settings.AdSettingManager;
import app.model.UserProfile;
import app.util.AppLogger;
import app.util.ServerRequests;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageContentFragment;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class CommunityAdListener implements NativeExpressAD.NativeExpressADListener {
    public final CommunityPageContentFragment fragment;

    public CommunityAdListener(CommunityPageContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoAD(AdError adError) {
        // When no error object is given, only "onNoAD" is logged; otherwise the error message is
        // appended after "onNoAD :".
        AppLogger.logError("AD_FORUM_CLICKED", adError == null ? "onNoAD" : "onNoAD :".concat(adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (fragment.isDestroyed) {
            return;
        }
        AppLogger.logError("AD_FORUM_CLICKED", "onADLoaded");
        // The last argument "0" marks a load; onADClicked reports the same event name with "1".
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_forum_clicked", "", "0");

        if (AppHelper.isListEmpty(list)) {
            return;
        }

        // Only the first returned view is used. If the label list already holds an ad item, that
        // item is reused instead of adding a second one.
        UserProfile ad = AdHelper.findFirstAdItem(fragment.mLabelList);

        if (ad == null) {
            fragment.generateLabel(list.get(0));
        } else {
            // The old view is destroyed before the new one is set on the same item, and
            // notifyDataSetChanged redraws the list with it.
            ad.getAdView().destroy();
            ad.setAdView(list.get(0));
            fragment.mPostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_forum_clicked", "", "1");
        // When updateLastAdIndex returns true for the current plate, the server click upload is
        // skipped.
        if (AdSettingManager.updateLastAdIndex(fragment.mCurrentPlateId)) {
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
}
