/*
 * Drives the mail step of password retrieval from Handler messages. Message 0 carries the lookup
 * result in arg1: 1 reopens this activity class with type 1 and the email, while 3 reports an
 * unregistered email. Message 1 reports that the service is unavailable, and message 1000 only
 * dismisses the common dialog.
 */
package app.account.callback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.RetrievePasswordByMailActivity;

public class RetrievePasswordMailHandler extends Handler {

    public final RetrievePasswordByMailActivity activity;

    public RetrievePasswordMailHandler(RetrievePasswordByMailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                int what = message.arg1;
                // Send is re-enabled before branching, so every result, including arg1 values
                // other than 1 and 3, lets the user retry.
                activity.mTvSend.setClickable(true);
                if (what == 1) {
                    // This starts a fresh instance of the same activity with type 1 and the email
                    // as "key", then finishes the current one.
                    Intent toIntent = new Intent(activity, RetrievePasswordByMailActivity.class);
                    toIntent.putExtra("type", 1);
                    toIntent.putExtra("key", activity.mEmail);
                    activity.startActivity(toIntent);
                    activity.finish();
                } else if (what == 3) {
                    UiUtils.showShortToastRes(R.string.email_not_register);
                }
                break;
            case 1:
                activity.mTvSend.setClickable(true);
                UiUtils.showShortToastRes(R.string.service_unavailable);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            default:
                break;
        }
    }
}
