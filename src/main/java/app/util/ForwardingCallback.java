/*
 * Wraps the caller's callback for ServerRequests.requestQuestionLog and forwards both outcomes to
 * it. When no callback was given, a Boolean success is saved as the exam result and failures are
 * dropped.
 */
package app.util;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class ForwardingCallback implements ResultCallback {
    public final ServerRequests manager;
    public final ResultCallback callback;

    public ForwardingCallback(ServerRequests manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object, String extra) {
        if (callback != null) {
            callback.onSuccess(object, extra);
        } else {
            if (object instanceof Boolean)
                AppUtils.saveExamResult((boolean) object);
        }

    }

    @Override
    public void onFailure(Object object, String extra) {
        if (callback != null)
            callback.onFailure(object, extra);
    }
}
