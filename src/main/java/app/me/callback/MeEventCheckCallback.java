/*
 * Records the event check result for MePageFragment and then rebuilds its messages. A reply with a
 * positive eventId is stored in mEventId. AppHelper.countE becomes 1 only when that event is
 * exchanged; any other reply, or a failure, leaves it at 0.
 */
package app.me.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.model.JinLiEvent;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class MeEventCheckCallback implements ResultCallback {
    public final MePageFragment fragment;

    public MeEventCheckCallback(MePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String msg) {
        AppHelper.countE = 0;
        fragment.initMessages();
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        // The static checkEvent flag is cleared only here. A destroyed fragment returns earlier
        // and leaves both the flag and countE untouched.
        MePageFragment.checkEvent = false;
        AppHelper.countE = 0;
        if (result != null && result instanceof JinLiEvent && ((JinLiEvent) result).eventId > 0) {
            JinLiEvent e = (JinLiEvent) result;
            int beforeId = fragment.mEventId;
            fragment.mEventId = e.eventId;
            if (e.isExchanged()) {
                AppHelper.countE = 1;
            }
        }
        fragment.initMessages();
    }
}
