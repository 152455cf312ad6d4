/*
 * Handles the reply to checking the current pay password. Data that is not an Integer is ignored,
 * and any value other than 1 shows a retry toast. A value of 1 moves the activity to operation 2
 * and clears the input and the second password, so the new password can be entered.
 */
package com.lanberix.huabar.new_version.security.phone;

import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.activities.PayPasswordInputActivity;

/**
 * 验证支付密码
 */
public class PayPasswordVerifyCallback implements ResultCallback {
	public final PayPasswordInputActivity activity;

	public PayPasswordVerifyCallback(PayPasswordInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
	}

	@Override
	public void onSuccess(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		if (data == null || !(data instanceof Integer)) {
			return;
		}
		if (1 != ((Integer) data)) { // != 1 验证失败
			UiUtils.showShortToastRes(R.string.verify_failed_retry);
			return;
		}
		activity.mCurrentOperation = 2;
		// Only page type 6 changes the prompt to ask for a new password and hides the
		// forgot-password link.
		if (6 == activity.mCurrentPageType) {
			activity.mTvRemind1.setText("请输入新的支付密码");
			activity.mTvForgetPassword.setVisibility(View.INVISIBLE);
		}
		activity.mEtPassword.clearText();
		activity.mPassword2 = "";
	}
}
