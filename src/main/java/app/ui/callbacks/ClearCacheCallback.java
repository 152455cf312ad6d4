/*
 * Result callback for the cache-clear request that ClearCacheClickListener starts. Success and
 * error each become a task posted to the main handler, and that task shows the matching toast.
 * Progress events are ignored.
 */
package app.ui.callbacks;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.lanberix.huabar.HuabaApplication;

/**
 * 缓存清理的回调。
 */
public class ClearCacheCallback implements IWxCallback {
    public final ClearCacheClickListener owner;

    public ClearCacheCallback(ClearCacheClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onError(int i, String s) {
        HuabaApplication.getMainHandler().post(new ClearCacheFailedTask(this));
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onSuccess(Object... objects) {
        HuabaApplication.getMainHandler().post(new ClearCacheSuccessTask(this));
    }
}
