/*
 * Handler-based countdown. start stores a total and a step. Each MSG_TICK, sent interval ms later,
 * subtracts the step, passes the new remaining value to the callback, and reschedules until the
 * value reaches zero or below. stop only removes pending ticks, and remaining keeps its last
 * value.
 */
package com.lanberix.huabar.new_version._3d.utils;

import android.os.Handler;
import android.os.Message;

/**
 * FileName：Timer.java
 * Description:自定义消息计时器
 */

public class Timer extends Handler {
    public int remaining;
    public int interval;
    final public int MSG_NONE = 0;
    final public int MSG_TICK = 1;
    final public int MSG_STOP = 2;
    public int state = MSG_NONE;
    public TimerCallback callback;

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    public int getRemaining() {
        return remaining;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TICK) {
            // For example, start(1000, 300) reports 700, 400, 100 and -200, then stops, so the
            // last reported value can be negative.
            remaining -= interval;
            if (callback != null) callback.onTime(remaining);
            if (remaining <= 0) stop();
            else sendEmptyMessageDelayed(MSG_TICK,interval);
        }
    }

    public void start(int remaining,int interval) {
        this.remaining = remaining;
        this.interval = interval;
        // Clears an earlier countdown first, so two tick chains never run at once.
        stop();
        sendEmptyMessageDelayed(MSG_TICK,this.interval);
    }

    public void stop() {
        removeMessages(MSG_TICK);
    }

    public interface TimerCallback {
        void onTime(int remaining);
    }
}
