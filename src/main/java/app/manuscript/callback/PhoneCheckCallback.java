/*
 * Result callback that checks whether the painter's authentication record holds a phone number and
 * country code before the invitation moves on to the requirement screen for the given type.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.InvitationActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;
import app.util2.AppHelper;

public class PhoneCheckCallback implements ResultCallback {
	public final InvitationActivity activity;
	public final String type;

	public PhoneCheckCallback(InvitationActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onFailure(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
	}

	@Override
	public void onSuccess(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		if (data != null && data instanceof PainterAuthenticationBean) {
			PainterAuthenticationBean authenticationInfo = (PainterAuthenticationBean) data;
			String phoneNum = authenticationInfo.getTel();
			String countryCode = authenticationInfo.getTelCode();
			// Both number and code must be non-blank; if either is blank, or the reply is not an
			// authentication bean, the user is asked for a number through showPhoneNumDialog with
			// the same type.
			if (AppHelper.isBlank(phoneNum) || AppHelper.isBlank(countryCode)) {
				activity.showPhoneNumDialog(type);
			} else {
				// Only the number is passed on; the country code serves just for the check.
				activity.toRequirement(type, phoneNum);
			}
		} else {
			activity.showPhoneNumDialog(type);
		}
	}
}
