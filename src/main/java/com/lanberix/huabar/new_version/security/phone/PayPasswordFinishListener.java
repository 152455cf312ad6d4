/*
 * Stores a completed pay-password entry on the activity: operation 1 fills the first password and
 * operation 2 fills the second, while other operations and partial input change nothing.
 */
package com.lanberix.huabar.new_version.security.phone;

import com.lanberix.huabar.new_version.security.activities.PayPasswordInputActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

/**
 * 支付密码输入完成的侦听
 */
public class PayPasswordFinishListener implements PayPwdEditText.OnTextFinishListener {
	public final PayPasswordInputActivity activity;

	public PayPasswordFinishListener(PayPasswordInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(String result) {
		if (activity.mCurrentOperation == 1) { // 输入第一次密码
			activity.mPassword1 = result;
		}
		if (activity.mCurrentOperation == 2) { // 输入第二次密码
			activity.mPassword2 = result;
		}
	}

	@Override
	public void onNotFinish(String result, int length) {

	}
}
