/*
 * Handles the reply to an SMS code check on the pay-password page and ignores replies that arrive
 * after the activity is destroyed. After closing the dialog, code "1" moves the activity to its
 * next step, and any other code shows the server's reason or a generic failure.
 */
package com.lanberix.huabar.new_version.security.phone;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.activities.PayPasswordInputActivity;

import java.util.HashMap;

public class SmsCodeCheckCallback implements ResultCallback {
	public final PayPasswordInputActivity activity;

	public SmsCodeCheckCallback(PayPasswordInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		activity.dismissDialog();
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
	}

	@Override
	public void onSuccess(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		activity.dismissDialog();
		// Null or non-map data gets a retry toast and leaves the step unchanged.
		if (data == null || !(data instanceof HashMap)) {
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
			return;
		}
		HashMap<String, String> map = (HashMap<String, String>) data;
		String result = map.get("code"); // 1 验证成功
		String key = map.get("key"); // 失败原因
		if ("1".equals(result)) {
			activity.nextStep();
		} else {
			if (!AppHelper.isBlank(key)) {
				UiUtils.showToast(key);
			} else {
				UiUtils.showShortToastRes(R.string.operate_failed);
			}
		}
	}
}
