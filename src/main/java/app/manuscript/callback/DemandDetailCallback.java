/*
 * Result callback for loading a planning demand's detail: on success it hands the bean to the
 * activity's bindData, otherwise it shows a toast.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandDetailBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;

public class DemandDetailCallback implements ResultCallback {
	public final EnterprisePlanningDetailActivity1 activity;

	public DemandDetailCallback(EnterprisePlanningDetailActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Object data, String message) {
		// Returning once the activity is destroyed avoids toasting or binding views for a screen
		// that is gone.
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
		// A null result is treated as bad data rather than a network failure, so a different
		// message is shown.
		if (data != null) {
			EnterpriseDemandDetailBean bean = (EnterpriseDemandDetailBean) data;
			activity.bindData(bean);
		} else {
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		}
	}
}
