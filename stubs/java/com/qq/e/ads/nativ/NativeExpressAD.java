// Stand-in for the GDT (Tencent ads) SDK's express ad loader: fetches the placement's ads from the ad-network
// stand-in (com.qq.e.comm.net.AdServer) and hands them over as NativeExpressADViews, or reports "no ad" (on the main
// thread); it never clicks an ad by itself.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.net.AdServer;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    public static final int ERROR_NO_AD = 5004;

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        AdServer.fetch(posId, new AdServer.Callback() {
            @Override
            public void onAds(List<AdData> ads) {
                if (listener == null) {
                    return;
                }
                // Without a context (a caller not yet attached) no ad view can be made.
                if (ads.isEmpty() || context == null) {
                    listener.onNoAD(new AdError(ERROR_NO_AD, "no ad available for " + posId));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < ads.size() && i < count; i++) {
                    views.add(new NativeExpressADView(context, ads.get(i), listener));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
