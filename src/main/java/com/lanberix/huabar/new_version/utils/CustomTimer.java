/*
 * Ticks once per second on a Handler, counting currentValue down to zero in mode 2 or up to
 * maxValue otherwise. It reports each value, and then the end, to a TimerCallback. start queues
 * the first message, and each tick in handleMessage schedules the next one a second later until
 * the limit. cancel removes the pending message and drops the callback. The implicit Handler
 * constructor binds the timer to the Looper of the thread that creates it.
 */
package com.lanberix.huabar.new_version.utils;

import android.os.Handler;
import android.os.Message;

public class CustomTimer extends Handler {
    public interface TimerCallback {
        void onTime(int millis);
        void onEnd();
    }

    public final int messageId = 1;
    public int mode;
    public int maxValue;// second
    public int currentValue;// second
    public int step = 1;
    public TimerCallback callback;

    public CustomTimer(int maxValue, int mode) {
        this.maxValue = maxValue;
        this.mode = mode;
        // mode 2 counts down from maxValue, any other mode counts up to it
        if(2 == mode) {
            currentValue = maxValue;
        }
    }

    public void cancel() {
        removeMessages(messageId);
        callback = null;
    }

    public void start() {
        // Each call queues another tick that reschedules itself, so a second start before cancel
        // runs two chains side by side.
        sendEmptyMessage(messageId);
    }

    /**
     * Reports the value before stepping. With maxValue 3 it calls onTime with 3, 2 and 1, then
     * onEnd a second after the last. With step 2 and maxValue 5 it reports 5, 3 and 1, then ends
     * once the value reaches -1.
     */
    public final void countDown() {
        if(currentValue > 0) {
            sendEmptyMessageDelayed(messageId, 1000);
            if(callback != null) {
                callback.onTime(currentValue);
            }
            currentValue -= step;
        } else {
            removeMessages(messageId);
            if(callback != null) {
                callback.onEnd();
            }
        }
    }

    /**
     * Starts from 0 unless currentValue was set. With maxValue 3 it reports 0, 1 and 2, then
     * onEnd; maxValue itself never reaches onTime.
     */
    public final void countUp() {
        if(currentValue < maxValue) {
            sendEmptyMessageDelayed(messageId, 1000);
            if(callback != null) {
                callback.onTime(currentValue);
            }
            currentValue += step;
        } else {
            removeMessages(messageId);
            if(callback != null) {
                callback.onEnd();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == messageId) {
            if(2 == mode) {
                countDown();
            } else {
                countUp();
            }
        }
    }

    public void setTimerCallback(TimerCallback callback) {
        this.callback = callback;
    }
}
