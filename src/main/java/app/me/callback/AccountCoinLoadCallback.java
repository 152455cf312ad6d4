/*
 * Turns the coin account load reply into a load state on AccountCoinFragment. A failure or a null
 * result gives ERROR, and an empty list gives EMPTY. A non-empty list is appended to the
 * fragment's mList, then SUCCESS is set and the exchange switch is checked.
 */
package app.me.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.main.me.fragment.AccountCoinFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class AccountCoinLoadCallback implements ResultCallback {
    public final AccountCoinFragment fragment;

    public AccountCoinLoadCallback(AccountCoinFragment accountCoinFragment) {
        this.fragment = accountCoinFragment;
    }

    @Override
    public void onFailure(Object result, String msg) {
        fragment.setLoadResult(BaseDataFragment.Result.ERROR);
    }

    @Override
    public void onSuccess(Object object, String msg) {
        if (object == null) {
            fragment.setLoadResult(BaseDataFragment.Result.ERROR);
        } else {
            ArrayList list = (ArrayList) object;
            if (AppHelper.isListEmpty(list)) {
                fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
            } else {
                // The items are added to what mList already holds rather than replacing it, and
                // the exchange-switch check runs only on this non-empty path.
                fragment.mList.addAll(list);
                fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
                fragment.checkExchangeSwitch();
            }
        }
    }
}
