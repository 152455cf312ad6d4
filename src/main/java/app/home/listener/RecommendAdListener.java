/*
 * Receives native express ad callbacks for the recommendation fragment. A failed load bumps the
 * fragment's ad index and retries. A loaded ad is handed to the fragment to build a note item.
 * Clicks and exposures are reported under the same event name, with 1 for a click and 0 for an
 * exposure. Both load callbacks return early once the fragment is destroyed.
 */
package app.home.listener;

import app.ad.settings.AdSettingManager;
import app.util.ServerRequests;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.home.fragment.RecommendFragment;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class RecommendAdListener implements NativeExpressAD.NativeExpressADListener {
    public final RecommendFragment fragment;

    public RecommendAdListener( RecommendFragment recommendFragment )
    {
        this.fragment = recommendFragment;
    }

    @Override
    public void onNoAD( AdError adError )
    {
        if (fragment.isDestroyed)
            return;
        // If the index starts at 0, failures at 0, 1 and 2 retry and the fourth stops, so there
        // are at most four load attempts.
        fragment.mAdIndex++;
        if (fragment.mAdIndex >= 4)
            return;
        fragment.ad();
    }

    @Override
    public void onADLoaded( List<NativeExpressADView> list )
    {
        if( fragment.isDestroyed )
            return;
        if( !AppHelper.isListEmpty( list ) )
        {
            // Only the first ad view is used, and a list AppHelper reports as empty is ignored.
            fragment.generateNote( list.get( 0 ) );
        }
    }

    @Override
    public void onADClicked( NativeExpressADView nativeExpressADView )
    {
        AppHelper.reportEvent(UiUtils.getAppContext(),"ad_home_clicked", "", "1");
        // The click is uploaded only when updateLastAdIndex returns false for the fixed class id,
        // the same id that FragmentFactory maps to this fragment.
        if(AdSettingManager.updateLastAdIndex(11110)){
            return;
        }
        ServerRequests.getInstance().uploadClick(fragment.mActivity);
    }

    @Override
    public void onADExposure( NativeExpressADView nativeExpressADView )
    {
        AppHelper.reportEvent(UiUtils.getAppContext(),"ad_home_clicked", "", "0");
    }

    @Override
    public void onADCloseOverlay( NativeExpressADView nativeExpressADView )
    {
    }

    @Override
    public void onADLeftApplication( NativeExpressADView nativeExpressADView )
    {
    }

    @Override
    public void onADOpenOverlay( NativeExpressADView nativeExpressADView )
    {
    }

    @Override
    public void onRenderFail( NativeExpressADView nativeExpressADView )
    {
    }

    @Override
    public void onRenderSuccess( NativeExpressADView nativeExpressADView )
    {
    }

    @Override
    public void onADClosed( NativeExpressADView nativeExpressADView )
    {
    }
}
