/*
 * Task that ClearCacheCallback posts on error; it shows the short "clear cache failed" toast and
 * does nothing more.
 */
package app.ui.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.R;

/**
 * 清理缓存出错的任务。
 */
public class ClearCacheFailedTask implements Runnable {
    public final ClearCacheCallback owner;

    public ClearCacheFailedTask(ClearCacheCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        AppContext.showShortToastRes(R.string.clear_cache_failed);
    }
}
