/*
 * Handles the reply to the phone check on BindPhoneActivity and ignores replies that arrive after
 * the activity is destroyed. It closes the activity's dialog first. Code "1" then opens the phone
 * reminder page as type 7 and finishes the activity; any other code shows the server's "key"
 * message or a generic failure and resets the form.
 */
package com.lanberix.huabar.new_version.security.phone;

import android.content.Intent;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;
import com.lanberix.huabar.new_version.security.activities.PhoneRemindActivity;

import java.util.HashMap;

public class BindPhoneCheckCallback implements ResultCallback {
	public final BindPhoneActivity activity;

	public BindPhoneCheckCallback(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		activity.reset();
		activity.dismissDialog();
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
	}

	@Override
	public void onSuccess(Object data, String requestTag) {
		if (activity.isDestroyed) {
			return;
		}
		activity.dismissDialog();
		// Expects data to be a non-null HashMap with String values.
		HashMap<String, String> map = (HashMap<String, String>) data;
		if ("1".equals(map.get("code"))) {
			Intent intent = new Intent(activity, PhoneRemindActivity.class);
			intent.putExtra("type", 7);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// A blank or missing key falls back to the generic failure text.
			if (!AppHelper.isBlank(map.get("key"))) {
				UiUtils.showToast(map.get("key"));
			} else {
				UiUtils.showShortToastRes(R.string.operate_failed);
			}
			activity.reset();
		}
	}
}
