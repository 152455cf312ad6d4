/*
 * Reloads MePageFragment's data through initData whenever the refresh request succeeds, whatever
 * the result. A failed request leaves the page as it is.
 */
package app.me.callback;

import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class MeRefreshCallback implements ResultCallback {
    public final MePageFragment fragment;

    public MeRefreshCallback(MePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String msg) {
    }

    @Override
    public void onSuccess(Object result, String msg) {
        fragment.initData();
    }
}
