/*
 * Runs a 60-second countdown on a TextView by posting delayed messages to itself. start() makes
 * the view unclickable, and each tick shows the seconds left and reposts itself one second later.
 * At zero the view is clickable again, gets its original label back, and the count resets;
 * cancel() forces zero.
 */
package com.lanberix.huabar.new_version.security.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class GetCodeHandler extends Handler {
    private int mTime = 60;
    private final int START = 1;
    private final int RUNNING = 2;
    private TextView mTvTimer;
    public GetCodeHandler(TextView mTvTimer){
        this.mTvTimer = mTvTimer;
    }

    @Override
    public void handleMessage(Message msg) {
        // START drops through to the shared tick code below, so the first tick shows 60 at once,
        // and the last one shows 1 before mTime reaches 0.
        if(msg.what == START){
            mTvTimer.setClickable(false);
        } else if(mTime == 0){
            // Drops any tick still queued, so that a cancel() in the middle of a countdown does
            // not leave two tick chains running.
            removeMessages(RUNNING);
            mTvTimer.setClickable(true);
            mTime = 60;
            mTvTimer.setText(R.string.get_verification_code);
            return;
        }
        mTvTimer.setText(UiUtil.formatString(R.string.timer_remainder,mTime));
        mTime --;
        sendEmptyMessageDelayed(RUNNING,1000);
    }

    public void start(){
        sendEmptyMessage(START);
    }

    public void cancel(){
        mTime = 0 ;
        sendEmptyMessage(RUNNING);
    }
}
