/*
 * Shows a view and its text while an animation runs and hides both when it ends. The handler also
 * hides them 1500 ms after the start, even if the end callback never arrives. Clearing the pending
 * message on each start makes a restart reset that timer.
 */
package com.lanberix.huabar.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

public class MyAnimationListener implements Animation.AnimationListener {
    private View animView;
    private TextView animText;
    public MyAnimationListener(View animView, TextView animText) {
        this.animView = animView;
        this.animText = animText;
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            animView.setVisibility(View.INVISIBLE);
            animText.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onAnimationEnd(Animation animation) {
        animView.setVisibility(View.INVISIBLE);
        animText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animView.setVisibility(View.VISIBLE);
        animText.setVisibility(View.VISIBLE);
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 1500);
    }
}
