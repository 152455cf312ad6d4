/*
 * Maps clicks on policy spans to startWebPolicy: span index 0 passes true, any other index passes
 * false, and extra is ignored.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;

public class PolicySpanClickListener implements OnSpanClicked {
    public final AccountLoginActivity activity;

    public PolicySpanClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpanClicked(int which, Object extra) {
        activity.startWebPolicy(which == 0);
    }
}
