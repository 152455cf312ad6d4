/*
 * Runs after the cache size is stored. A size of zero or less shows a "no cache yet" toast, and
 * any larger size opens the clear-cache dialog with argument 3.
 */
package app.ui.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.R;

/**
 * 判断缓存是0还是大于0的任务。
 */
public class CacheSizeCheckTask implements Runnable {
    public final CacheSizeCallback owner;

    public CacheSizeCheckTask(CacheSizeCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        if (owner.activity.cacheSize <= 0) {
            AppContext.showShortToastRes(R.string.no_cache_yet);
        } else {
            owner.activity.showClearCacheDialog(3);
        }
    }
}
