/*
 * Fills the ad slot of LoadingDialogWithAD from a native express ad SDK. A loaded ad hides the
 * image placeholder and is rendered into the ad container; when no ad is returned, the placeholder
 * is made visible. The same event name is reported with "0" on load and "1" on click, and each
 * click is also uploaded through ServerRequests. All other callbacks are empty.
 */
package app.manuscript.pricing;

import android.view.View;

import app.util.ServerRequests;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.view.dialog.LoadingDialogWithAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdListener implements NativeExpressAD.NativeExpressADListener {

    public final LoadingDialogWithAD dialog;

    public NativeAdListener(LoadingDialogWithAD dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The load event is reported before the empty check, so it is counted even when the list
        // holds no ad.
        AppHelper.reportEvent(UiUtils.getAppContext(), "AD_NOTE_READ_CLICKED", "", "0");

        if (AppHelper.isListEmpty(list)) {
            return;
        }

        dialog.mImageAdHolder.setVisibility(View.GONE);
        // Only the first ad in the list is rendered and added to the container; any others are not
        // used.
        list.get(0).render();
        dialog.mADContainer.addView(list.get(0));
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
        ServerRequests.getInstance().uploadClick(dialog.mActivity);
        AppHelper.reportEvent(UiUtils.getAppContext(), "AD_NOTE_READ_CLICKED", "", "1");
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
        dialog.mImageAdHolder.setVisibility(View.VISIBLE);
    }
}
