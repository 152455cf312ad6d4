/*
 * Checks whether point exchange is enabled. A reply equal to "on" in any letter case adds the
 * point-exchange entry to AccountCoinFragment. Failures, other replies and destroyed fragments
 * leave the screen unchanged.
 */
package app.me.callback;

import com.lanberix.huabar.new_version.main.me.fragment.AccountCoinFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ExchangeSwitchCallback implements ResultCallback {
    public final AccountCoinFragment fragment;

    public ExchangeSwitchCallback(AccountCoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        if (result instanceof String && "on".equalsIgnoreCase(result.toString())) {
            fragment.addPointExchange();
        }
    }

    @Override
    public void onFailure(Object result, String msg) {
    }
}
