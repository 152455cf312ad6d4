/*
 * Caches the painter authentication status in the shared settings under auditstatus, then
 * refreshes the fragment's painter badge with setPainterV. The statuses "i", "r" and "e" are
 * stored as given, and "e" also resets user_painter_type to normal. Any other non-blank status
 * becomes "n", and a blank one stores nothing. A missing or wrongly typed result returns without
 * refreshing the badge.
 */
package app.me.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class PainterAuthCallback implements ResultCallback {
    public final MePageFragment fragment;

    public PainterAuthCallback(MePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (result == null || !(result instanceof PainterAuthenticationBean)) {
            return;
        }
        PainterAuthenticationBean bean = (PainterAuthenticationBean) result;
        String status = bean.getStatus();
        if (!AppHelper.isBlank(status)) {
            if (status.equals("i")) {
                HuabaApplication.mSettings.edit().putString("auditstatus", "i").apply();
            } else if (status.equals("r")) {
                HuabaApplication.mSettings.edit().putString("auditstatus", "r").apply();
            } else if (status.equals("e")) {
                HuabaApplication.mSettings.edit().putString("auditstatus", "e").apply();
                HuabaApplication.mSettings.edit().putString("user_painter_type", "normal").apply();
            } else {
                HuabaApplication.mSettings.edit().putString("auditstatus", "n").apply();
            }
        }
        fragment.setPainterV();
    }

    @Override
    public void onFailure(Object result, String msg) {
        // A failed request still refreshes the badge and leaves the cached status unchanged.
        fragment.setPainterV();
    }
}
