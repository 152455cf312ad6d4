// Stand-in for the GDT (Tencent ads) SDK's splash ad: fetches the placement's ads from the ad-network stand-in
// (com.qq.e.comm.net.AdServer); with one, shows its title in the container and reports it loaded, present and
// exposed (a tap on it reports a click); with none, reports "no ad". All callbacks come on the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.net.AdServer;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class SplashAD {

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdServer.fetch(posId, new AdServer.Callback() {
            @Override
            public void onAds(List<AdData> ads) {
                if (listener == null) {
                    return;
                }
                if (ads.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad available for " + posId));
                    return;
                }
                TextView view = new TextView(context);
                view.setText(ads.get(0).getTitle());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.removeAllViews();
                container.addView(view);
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
                listener.onADPresent();
                listener.onADExposure();
            }
        });
    }
}
