/*
 * Passes one stored result to a ResultCallback. Null data becomes onFailure(null, message) and
 * anything else becomes onSuccess(data, message). A null callback means nothing happens.
 */
package app.util2;

import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 获取结果分发给回调
 */
public final class ResultDispatchTask implements Runnable {
    public final ResultCallback callback;
    public final Object data;
    public final String message;

    public ResultDispatchTask(ResultCallback callback, Object data, String message) {
        this.callback = callback;
        this.data = data;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback != null) {
            if (data == null) {
                callback.onFailure(null, message);
            } else {
                callback.onSuccess(data, message);
            }
        }
    }
}
