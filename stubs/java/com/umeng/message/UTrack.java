// Stand-in for the Umeng push SDK's UTrack: counts the tracked message clicks in memory, reports nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack sInstance;
    private int mClicks;

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
        mClicks++;
    }

    public int getTrackedClicks() {
        return mClicks;
    }
}
