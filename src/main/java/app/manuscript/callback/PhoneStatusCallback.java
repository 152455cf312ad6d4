/*
 * Result callback that records on the manuscript activity whether the user has both a phone number
 * and a country code on file.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;
import app.util2.AppHelper;

public class PhoneStatusCallback implements ResultCallback {
	public final ManuscriptActivity activity;

	public PhoneStatusCallback(ManuscriptActivity activity) {
		this.activity = activity;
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
			// A blank number or code sets isHavePhone to false; a reply that is not an
			// authentication bean leaves the previous value unchanged.
			activity.isHavePhone = !AppHelper.isBlank(phoneNum) && !AppHelper.isBlank(countryCode);
			// When the phone is present and the pager is already on page 0, setCurrentItem(0) is
			// called again to re-apply that page with the updated isHavePhone.
			if (activity.isHavePhone && activity.mViewPager.getCurrentItem() == 0) {
				activity.setCurrentItem(0);
			}
		}
	}
}
