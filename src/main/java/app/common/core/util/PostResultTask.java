package app.common.core.util;

import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * Delivers a note-content result to its callback (posted on the main thread). A null result is a
 * failure.
 */
public class PostResultTask implements Runnable {
    public final ResultCallback callback;
    public final Object result;
    public final String extra;

    public PostResultTask(ResultCallback callback, Object result, String extra) {
        this.callback = callback;
        this.result = result;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result, extra);
        } else {
            callback.onFailure(null, extra);
        }
    }
}
