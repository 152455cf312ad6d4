/*
 * Keeps one process-wide ThreadPoolExecutor that callers reach through getInstance and then feed
 * through execute. When the 12-slot queue is full and 20 threads are running, DiscardOldestPolicy
 * drops the oldest queued task to make room for the new one. After release, the next getInstance
 * builds a new executor on the same queue object.
 */
package com.lanberix.huabar.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {

    private static ThreadPoolManager manager = new ThreadPoolManager();
    private ThreadPoolExecutor mThreadPool = null;
    private RejectedExecutionHandler mRejectedExecutionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    // 线程池的空闲时间
    private final static int KEEPALIVE_TIME = 1000 * 60;
    // 线程池的空闲时间单位（Second秒）
    private final static TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    // 核心线程数
    private final static int CORE_POOL_SIZE = 4;
    // 线程池的最大线程
    private final static int MAX_POOL_SIZE = 20;
    // 线程池的任务队列容量
    private final static int QUEUE_CAPACITY = 12;
    // 创建一个线程工作队列
    private BlockingQueue<Runnable> mWorkQueue = new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY);

    private ThreadPoolManager() {

    }

    public static ThreadPoolManager getInstance() {
        // mThreadPool stays null until this runs, so execute works only after at least one
        // getInstance call.
        if (manager.mThreadPool == null || manager.mThreadPool.isShutdown())
            manager.mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEPALIVE_TIME,
                    TIME_UNIT, manager.mWorkQueue, manager.mRejectedExecutionHandler);
        return manager;
    }

    public void execute(Runnable task) {
        // Work beyond the four core threads waits in the queue, and extra threads start only once
        // the queue is full.
        mThreadPool.execute(task);
    }

    public void release() {
        // shutdown lets queued tasks finish. A later execute that skips getInstance is dropped
        // silently by DiscardOldestPolicy.
        if ((mThreadPool != null) && (!mThreadPool.isShutdown()))
            mThreadPool.shutdown();
    }

}
