/*
 * Delivers a result to a ResultCallback when run. A null value is treated as failure and any
 * non-null value as success, and the message is passed through either way. A null callback makes
 * the run a no-op.
 */
package app.util;

import com.lanberix.huabar.new_version.net.ResultCallback;

public final class CallbackRunnable implements Runnable {
    public final ResultCallback callback;
    public final Object value;
    public final String message;

    public CallbackRunnable(ResultCallback callback, Object value, String message) {
        this.callback = callback;
        this.value = value;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback != null) {
            if (value == null) {
                callback.onFailure(value, message);
            } else {
                callback.onSuccess(value, message);
            }
        }
    }
}
