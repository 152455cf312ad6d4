/*
 * Once the user passes the drag check in the SMS auth dialog, starts the resend countdown on the
 * activity's button and asks for an SMS code for the activity's area code using the check's token.
 */
package com.lanberix.huabar.new_version.security.phone;

import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;
import com.lanberix.huabar.new_version.view.dialog2.SmsDragAuthDialog;

/**
 * 获取短信验证码
 */
public class BindPhoneAuthCallback implements SmsDragAuthDialog.UserAuthCallback {
	public final BindPhoneActivity activity;

	public BindPhoneAuthCallback(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void userAuthSuccess(String token) {
		// The countdown starts before the request, so the button is disabled right away.
		activity.mTimerHandler.startCountdown();
		PhoneSmsManager.getInstance().requestRegularCode(activity.mAreaCode, token);
	}
}
