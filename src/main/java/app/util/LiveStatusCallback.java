/*
 * Handles the live_status reply for ServerRequests.checkLiveStatus. It records the check time,
 * releases the in-flight guard, and posts a StateInfo event only when the live state changes.
 */
package app.util;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.apply.EventBusHelper;
import app.apply.StateInfo;

public class LiveStatusCallback implements ResultCallback {
    public final ServerRequests manager;

    public LiveStatusCallback(ServerRequests manager) {
        this.manager = manager;
    }

    @SuppressWarnings("all")
    @Override
    public void onSuccess(Object object, String extra) {
        // Stamping the time on both outcomes restarts the two-minute throttle in checkLiveStatus.
        // Clearing liveChecking lets the next check go out.
        manager.setLastLiveCheckTime(System.currentTimeMillis());
        manager.setLiveChecking(false);
        if (object instanceof ParamMap) {
            ParamMap result = (ParamMap) object;
            // Only "start", in any letter case, counts as live. Any other value, including a
            // missing one, means not live.
            boolean status = "start".equalsIgnoreCase(result.get("liveStatus"));
            // Example: the stored status is false and the reply says "start", so an event with
            // enabled=true, the live time as title and the url as subtitle is posted. A second
            // "start" reply posts nothing.
            if (status != manager.isLiveStatus()) {
                StateInfo stateInfo = new StateInfo();
                stateInfo.enabled = status;
                stateInfo.title = result.get("liveTime");
                stateInfo.subtitle = result.get("liveUrl");
                EventBusHelper.post(stateInfo);
            }
            manager.setLiveStatus(status);
        }
    }

    @Override
    public void onFailure(Object object, String extra) {
        manager.setLastLiveCheckTime(System.currentTimeMillis());
        manager.setLiveChecking(false);
    }
}
