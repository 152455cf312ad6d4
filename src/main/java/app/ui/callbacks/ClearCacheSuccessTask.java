/*
 * Task that ClearCacheCallback posts on success; it shows the short "clear cache succeeded" toast
 * and does nothing more.
 */
package app.ui.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.R;

/**
 * 缓存清理成功的任务。
 */
public class ClearCacheSuccessTask implements Runnable {
    public final ClearCacheCallback owner;

    public ClearCacheSuccessTask(ClearCacheCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        AppContext.showShortToastRes(R.string.clear_cache_succeed);
    }
}
