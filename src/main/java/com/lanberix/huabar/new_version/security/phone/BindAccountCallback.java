/*
 * Handles the reply to a phone-binding request for BindPhoneActivity, and drops any reply that
 * arrives after the activity is destroyed. Status "1" saves the bound phone, the login type and
 * the area code from the submitted form, opens the next page and broadcasts an account change. Any
 * other status shows a toast and resets the form.
 */
package com.lanberix.huabar.new_version.security.phone;

import android.content.Intent;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;
import com.lanberix.huabar.new_version.security.activities.PayPasswordInputActivity;
import com.lanberix.huabar.new_version.security.activities.PhoneRemindActivity;

import java.util.HashMap;
import java.util.Map;

public class BindAccountCallback implements ResultCallback {
	public final BindPhoneActivity activity;
	/**
	 * Holds the submitted form fields; "tel" and "international_section_number" are read on
	 * success, and their values must be Strings or the cast throws.
	 */
	public final HashMap formData;

	public BindAccountCallback(BindPhoneActivity activity, HashMap formData) {
		this.activity = activity;
		this.formData = formData;
	}

	@Override
	public void onFailure(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		activity.reset();
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
	}

	@Override
	public void onSuccess(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		Map<String, String> map = (Map<String, String>) data;
		String status = map.get("status");
		if ("1".equals(status)) { // 绑定成功
			SettingsPrefs.putStringPref("user_phone", (String) formData.get("tel"));
			SettingsPrefs.putStringPref("login_account", "tel");
			SettingsPrefs.putStringPref("section_code", (String) formData.get("international_section_number"));
			Intent intent;
			// Sub-page type 5 goes on to pay-password setup with type 5, and every other sub-page
			// type opens the phone reminder page with type 1.
			if (activity.mSubPageType == 5) {
				intent = new Intent(activity, PayPasswordInputActivity.class);
				intent.putExtra("type", 5);
				activity.startActivity(intent);
			} else {
				intent = new Intent(activity, PhoneRemindActivity.class);
				intent.putExtra("type", 1);
				activity.startActivity(intent);
			}
			// The action is set after startActivity, so only the broadcast carries it, even though
			// the same Intent serves both.
			intent.setAction("com.haowanlab.huabar.AccountChange");
			AppUtils.sendLocalBroadcast(intent);
			activity.finish();
		} else {
			// Status "3" means the account is already bound; any other non-1 status, including a
			// missing one, gets the generic retry message.
			if ("3".equals(status)) { // 绑定手机失败
				UiUtils.showShortToastRes(R.string.account_already_bound);
			} else {
				UiUtils.showShortToastRes(R.string.data_wrong_retry);
			}
			activity.reset();
		}
	}
}
