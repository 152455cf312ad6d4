/*
 * Receives the outcome of a friend request sent by SendRequestClickListener. It posts a sent or
 * failed toast to the main handler, so the toast runs on the main thread whichever thread calls
 * back. Progress reports are ignored.
 */
package app.util2;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.lanberix.huabar.HuabaApplication;

public class FriendRequestCallback implements IWxCallback {
    public final SendRequestClickListener owner;
    public FriendRequestCallback(SendRequestClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        HuabaApplication.getMainHandler().post(new FriendRequestFailedToast(this));
    }

    @Override
    public void onProgress(int pct) {
    }

    @Override
    public void onSuccess(Object... data) {
        HuabaApplication.getMainHandler().post(new FriendRequestSentToast(this));
    }
}
