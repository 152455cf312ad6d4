/*
 * Handles the sync_member reply for ServerRequests.syncMembers and hands the returned card list to
 * the VipCardCache listener.
 */
package app.util;

import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

import app.vip.VipCardCache;

public class SyncMemberCallback implements ResultCallback {
    public final ServerRequests manager;
    public final VipCardCache syncListener;

    public SyncMemberCallback(ServerRequests manager, VipCardCache syncListener) {
        this.manager = manager;
        this.syncListener = syncListener;
    }

    @Override
    public void onSuccess(Object result, String extra) {
        // Loading is ended before the cards are set. A null or non-list result only ends loading.
        syncListener.finishLoading();
        if (null != result && result instanceof List)
            syncListener.setCards((List) result);
    }

    @Override
    public void onFailure(Object result, String extra) {
        syncListener.finishLoading();
    }
}
