/*
 * After an avatar upload, submits the first returned URL through two admin operations on the
 * activity's handler and warns that the avatar needs review. On failure it only dismisses the
 * activity's dialog. Both paths do nothing once the activity is destroyed.
 */
package app.callback;

import app.net.request.HttpManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.List;

public class PersonalInfoAvatarCallback implements ResultCallback {
	public final PersonalInfoActivity activity;

	public PersonalInfoAvatarCallback(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result, String requestUrl) {
		if (activity.isDestroyed) {
			return;
		}
		// Expects a non-empty list of URL strings; only the first one is used.
		List<String> urlList = (List<String>) result;
		HttpManager.getInstance().adminOperateWithParams(activity.mHandler, 6, urlList.get(0), 0,
				ParamMap.create().add("diy", PersonalInfoActivity.isAvatarFromAlbum ? "y" : "n"));
		HttpManager.getInstance().adminOperateWithParams(activity.mHandler, 7, urlList.get(0), 0);
		UiUtils.showLongToastRes(R.string.need_audit_avatar_alarm);
	}

	@Override
	public void onFailure(Object errorEntity, String requestUrl) {
		if (activity.isDestroyed) {
			return;
		}
		activity.dismissDialog();
	}
}
