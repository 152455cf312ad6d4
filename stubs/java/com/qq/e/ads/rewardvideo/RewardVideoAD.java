// Stand-in for the GDT (Tencent ads) SDK's reward video: a load fetches the placement's ads from the ad-network
// stand-in (com.qq.e.comm.net.AdServer) and reports it loaded and cached, or an error (on the main thread); showing it
// reports it shown and exposed. There is no video to play, so it never completes and never gives a reward by itself.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.net.AdServer;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdServer.fetch(posId, new AdServer.Callback() {
            @Override
            public void onAds(List<AdData> ads) {
                if (listener == null) {
                    return;
                }
                if (ads.isEmpty()) {
                    expireTimestamp = 0L;
                    listener.onError(new AdError(5004, "no ad available for " + posId));
                    return;
                }
                // On the elapsedRealtime clock, as the callers compare it: valid for 30 minutes.
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (listener != null && SystemClock.elapsedRealtime() < expireTimestamp) {
            listener.onADShow();
            listener.onADExpose();
        }
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
