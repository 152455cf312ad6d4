/*
 * Once the drag check in SmsDragAuthDialog succeeds, starts the activity's countdown and then
 * requests a code for mCurrentAreaCode with the token that check returned.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.SmsLoginActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.view.dialog2.SmsDragAuthDialog;

public class SmsAuthCallback implements SmsDragAuthDialog.UserAuthCallback {
    public final SmsLoginActivity activity;

    public SmsAuthCallback(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void userAuthSuccess(String token) {
        activity.mTimerHandler.startCountdown();
        PhoneSmsManager.getInstance().requestRegularCode(activity.mCurrentAreaCode, token);
    }
}
