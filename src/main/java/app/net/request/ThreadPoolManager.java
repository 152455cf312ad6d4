/*
 * Keeps one process-wide ThreadPoolExecutor behind a static instance. getInstance builds the
 * executor on first use and rebuilds it after shutdown, and execute hands tasks to it.
 */
package app.net.request;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    public static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    public ThreadPoolExecutor executor;
    public RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    /**
     * With 8 core threads, extra threads up to 20 are started only once these 14 slots are full.
     * When 20 threads run and 14 tasks wait, DiscardOldestPolicy drops the longest-waiting task to
     * admit the new one. Each rebuilt executor reuses this same queue.
     */
    public BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(14);

    public static ThreadPoolManager getInstance(){
        if( INSTANCE.executor ==null || INSTANCE.executor.isShutdown()){
            // The keep-alive for threads above the core 8 is 60000 in KEEP_ALIVE_UNIT, which is
            // seconds.
            INSTANCE.executor = new ThreadPoolExecutor(8,
                    20, 60000,
                    KEEP_ALIVE_UNIT,INSTANCE.workQueue,
                    INSTANCE.rejectedHandler);
        }
        return INSTANCE;
    }

    public void shutdown(){
        if(executor!=null && !executor.isShutdown()){
            executor.shutdown();
        }
    }

    public void execute(Runnable runable){
        // executor stays null until getInstance has run, so call execute on the object getInstance
        // returns.
        executor.execute(runable);
    }
}
