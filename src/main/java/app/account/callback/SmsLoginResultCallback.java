/*
 * Result callback for an SMS login request from SmsLoginActivity, built with the jid expected
 * after login. On success with page sub-type 5 and a jid equal to the current user directory, it
 * opens BindPhoneActivity, returns RESULT_OK and finishes. Otherwise it opens
 * RetrievePasswordInputActivity with type 3 and the current phone. It waits for a result with
 * request code 1 only when the launching intent had subType 1. On failure it shows a toast and the
 * screen stays as it is.
 */
package app.account.callback;

import android.app.Activity;
import android.content.Intent;

import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;
import com.lanberix.huabar.new_version.account.SmsLoginActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;

public class SmsLoginResultCallback implements ResultCallback {
    public final SmsLoginActivity activity;
    public final String jid;

    public SmsLoginResultCallback(SmsLoginActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public void onSuccess(Object tag, String result) {
        if (5 == activity.mPageSubType
                && jid.equals(AppHelper.getUserDirectory())) {
            // A stored phone opens the bind screen with type 4; none uses type 1 with subType 5,
            // as in AccountLoginHandler.
            if (!AppHelper.isBlank(SettingsPrefs.getStringPref("user_phone", ""))) {
                Intent it = new Intent(activity, BindPhoneActivity.class);
                it.putExtra("type", 4);
                activity.startActivity(it);
            } else {
                Intent it = new Intent(activity, BindPhoneActivity.class);
                it.putExtra("type", 1);
                it.putExtra("subType", 5);
                activity.startActivity(it);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, RetrievePasswordInputActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("user_phone", activity.mCurrentPhone);
            // subType is read from this activity's own intent with 0 as the default, and only 1 is
            // passed on and used with startActivityForResult.
            if (activity.getIntent().getIntExtra("subType", 0) == 1) {
                intent.putExtra("subType", 1);
                activity.startActivityForResult(intent, 1);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(Object tag, String result) {
        UiUtils.showShortToastRes(R.string.sms_login_failed);
    }
}
