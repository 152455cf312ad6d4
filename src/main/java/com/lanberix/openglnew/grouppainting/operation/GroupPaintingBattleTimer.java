/*
 * Counts down to a deadline on a single background thread, with one tick per second starting as
 * soon as start is called. Each tick passes the remaining seconds to the callback. Once the synced
 * clock reaches the deadline, it reports the finish, shuts the executor down and detaches. stop
 * ends it early and reports zero first. After either ending, start does nothing, because the
 * executor is gone.
 */
package com.lanberix.openglnew.grouppainting.operation;

import common.foundation.app.platform.clock.TimeSyncUtils;

import com.lanberix.huabar.new_version.interfaces.IDetachable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 拼画对战倒计时器
 */
public class GroupPaintingBattleTimer implements Runnable, IDetachable {

    public final long period = 1; //计时周期，单位秒
    public long targetTime;//截止时间
    public long remainingTime;//剩余时间
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public IBattleCountDownTimerCallback callback;

    public GroupPaintingBattleTimer(long targetTime) {
        this.targetTime = targetTime;
        // remainingTime is read from the clock only here and then lowered by period on each tick,
        // while isTimeUp reads the clock again every tick.
        remainingTime = targetTime - TimeSyncUtils.getCurrentTime();
    }

    public static GroupPaintingBattleTimer create(long targetTime) {
        return new GroupPaintingBattleTimer(targetTime);
    }

    public void start() {
        if (isDetached()) {
            return;
        }
        // With an initial delay of 0 the first tick runs at once, so a remaining time of 60
        // reports 60 now and 59 a second later.
        executor.scheduleAtFixedRate(this, 0, period, TimeUnit.SECONDS);
    }


    public void stop() {
        // Zero is reported before detach, because detach clears the callback.
        if (callback != null) {
            callback.onTimerCountdown(0);
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        detach();
    }


    @Override
    public void detach() {
        executor = null;
        callback = null;
    }


    @Override
    public boolean isDetached() {
        return executor == null || executor.isShutdown();
    }


    public final boolean isTimeUp() {
        return TimeSyncUtils.getCurrentTime() >= targetTime;
    }


    @Override
    public void run() {
        if (isDetached()) {
            return;
        }
        // The callback is read into a local so a detach on another thread cannot null it between
        // the check and the call.
        IBattleCountDownTimerCallback currentCallback = callback;
        if (isTimeUp()) {
            if (currentCallback != null) {
                currentCallback.onTimerFinished();
            }
            // After this, the executor is shut down and no later ticks run.
            ScheduledExecutorService currentExecutor = executor;
            if (currentExecutor != null) {
                currentExecutor.shutdown();
            }
            detach();
            return;
        }
        // A deadline already passed at construction gives a negative value, which is reported as
        // 0.
        if (remainingTime < 0) {
            remainingTime = 0;
        }
        if (currentCallback != null) {
            currentCallback.onTimerCountdown(remainingTime);
        }
        remainingTime -= period;
    }


    public void setCallback(IBattleCountDownTimerCallback callback) {
        this.callback = callback;
    }


    public interface IBattleCountDownTimerCallback {

        /**
         * 时间倒计时回调， 每秒回调一次
         *
         * @param leftTimeInSeconds 剩余时间, 单位s
         */
        void onTimerCountdown(long leftTimeInSeconds);


        /**
         * 时间到达截止时间回调
         */
        void onTimerFinished();

    }
}
