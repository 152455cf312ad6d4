/*
 * Runnable posted on the main handler that shows the friend-request-failed toast, using the
 * context of the sending listener.
 */
package app.util2;

import com.lanberix.huabar.R;

public class FriendRequestFailedToast implements Runnable {
    public final FriendRequestCallback callback;
    public FriendRequestFailedToast(FriendRequestCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        AppHelper.showToastRes(this.callback.owner.context, R.string.friend_request_failed);
    }
}
