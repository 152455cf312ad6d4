/*
 * Runnable that asks AccountLoginActivity to show its account reminder dialog each time it runs,
 * so it can be posted to a Handler.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.AccountLoginActivity;

public class AccountRemindRunnable implements Runnable {
    public final AccountLoginActivity activity;

    public AccountRemindRunnable(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAccountRemindDialog();
    }
}
