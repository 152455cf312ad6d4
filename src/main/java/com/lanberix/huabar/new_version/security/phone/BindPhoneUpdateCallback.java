/*
 * Handles the reply to changing the bound phone and ignores replies that arrive after the activity
 * is destroyed; it always closes the dialog first. Result "1" saves the new number and area code
 * from the form, opens the reminder page as type 3, broadcasts the account change with the same
 * intent, and finishes. Anything else shows the server's reason or a retry message and resets the
 * form.
 */
package com.lanberix.huabar.new_version.security.phone;

import android.content.Intent;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;
import com.lanberix.huabar.new_version.security.activities.PhoneRemindActivity;

import java.util.HashMap;

/**
 * 更新绑定手机的结果回调
 */
public class BindPhoneUpdateCallback implements ResultCallback {
	public final BindPhoneActivity activity;
	/**
	 * Holds the submitted fields; "newtel" and "new_international_section_number" are read on
	 * success.
	 */
	public final HashMap formData;

	public BindPhoneUpdateCallback(BindPhoneActivity activity, HashMap formData) {
		this.activity = activity;
		this.formData = formData;
	}

	@Override
	public void onFailure(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
		activity.dismissDialog();
		activity.reset();
	}

	@Override
	public void onSuccess(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		activity.dismissDialog();
		// Null or non-map data is handled like a failed result: a retry toast, then the form is
		// reset.
		if (data == null || !(data instanceof HashMap)) {
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
			activity.reset();
			return;
		}
		HashMap<String, String> map = (HashMap<String, String>) data;
		String result = map.get("result"); // 1 成功
		String key = map.get("key"); // 失败原因
		if ("1".equals(result)) { // 更新成功
			SettingsPrefs.putStringPref("user_phone", (String) formData.get("newtel"));
			SettingsPrefs.putStringPref("section_code", (String) formData.get("new_international_section_number"));
			Intent intent = new Intent(activity, PhoneRemindActivity.class);
			// The action is set before startActivity, so both the started page and the local
			// broadcast see it.
			intent.setAction("com.haowanlab.huabar.AccountChange");
			intent.putExtra("type", 3);
			activity.startActivity(intent);
			AppUtils.sendLocalBroadcast(intent);
			activity.finish();
		} else {
			// key holds the server's failure reason, and a blank value falls back to the generic
			// retry text.
			if (!AppHelper.isBlank(key)) {
				UiUtils.showToast(key);
			} else {
				UiUtils.showShortToastRes(R.string.data_wrong_retry);
			}
			activity.reset();
		}
	}
}
