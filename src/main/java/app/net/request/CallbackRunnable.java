/*
 * Delivers one stored result to a ResultCallback when run: onFailure for a null result, onSuccess
 * otherwise, each with the request type.
 */
package app.net.request;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class CallbackRunnable implements Runnable {

    public final ApiClient manager;
    public final ResultCallback callback;
    public final Object result;
    public final String requestType;

    public CallbackRunnable(ApiClient manager, ResultCallback callback, Object result, String requestType) {
        this.manager = manager;
        this.callback = callback;
        this.result = result;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        // A null callback makes run do nothing, and onFailure always receives null as its result
        // argument.
        if (callback != null) {
            if (result == null) {
                callback.onFailure(result, requestType);
            } else {
                callback.onSuccess(result, requestType);
            }
        }
    }
}
