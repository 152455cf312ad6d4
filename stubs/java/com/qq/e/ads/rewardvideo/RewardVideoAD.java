// Stand-in for the GDT (Tencent ads) SDK's reward video: there is no ad server, so a load reports an error (on the main
// thread), nothing is shown and no reward is ever given.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AdError(5004, "no ad available for " + posId));
                }
            }
        });
    }

    /** No video is ever loaded, so there is nothing to show. */
    public void showAD() {
    }

    /** No loaded video, so it has always expired. */
    public long getExpireTimestamp() {
        return 0L;
    }
}
