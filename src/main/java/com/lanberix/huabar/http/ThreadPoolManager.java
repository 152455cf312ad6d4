/*
 * Holds one shared ThreadPoolExecutor that getInstance rebuilds whenever it is missing or shut
 * down, so release() followed by getInstance() yields a fresh pool. execute uses the field
 * directly, so it must be reached through getInstance; every rebuilt executor reuses the same work
 * queue and rejection policy.
 */
package com.lanberix.huabar.http;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {

    private ThreadPoolExecutor mThreadPool;

    private BlockingQueue<Runnable> mWorkQueue;

    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Eight core threads run first, the next 14 tasks queue, then up to 12 extra threads start;
     * with 35 simultaneous tasks, the 35th evicts the oldest queued task. KEEPALIVE_TIME is in
     * seconds: 60000 s before idle extra threads end.
     */
    private static final int CORE_POOL_SIZE = 8;
    private static final int MAX_POOL_SIZE = 20;
    private static final int QUEUE_CAPACITY = 14;
    private static final int KEEPALIVE_TIME = 60000;

    private static ThreadPoolManager manager = new ThreadPoolManager();
    private RejectedExecutionHandler mRejectedExecutionHandler;

    private ThreadPoolManager() {
        mRejectedExecutionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
        mWorkQueue = new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY);
    }

    public static synchronized ThreadPoolManager getInstance() {
        if ((null == manager.mThreadPool) || (manager.mThreadPool.isShutdown())) {
            manager.mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAX_POOL_SIZE, KEEPALIVE_TIME, TIME_UNIT,
                    manager.mWorkQueue, manager.mRejectedExecutionHandler);
        }
        return manager;
    }

    public void execute(Runnable command) {
        mThreadPool.execute(command);
    }

    public void release() {
        if ((null != mThreadPool) && (!mThreadPool.isShutdown())) {
            mThreadPool.shutdown();
        }
    }

}
