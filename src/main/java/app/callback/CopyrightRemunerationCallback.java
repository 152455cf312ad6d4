/*
 * Stores a Double result as the activity's local remuneration. Results of any other type, and
 * failures, leave the stored value unchanged.
 */
package app.callback;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

public class CopyrightRemunerationCallback implements ResultCallback {
	public final CopyrightExchangeBuyActivity activity;

	public CopyrightRemunerationCallback(CopyrightExchangeBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object responseEntity, String requestUrl) {
		// instanceof is false for null, so only a real Double is stored.
		if (responseEntity != null && responseEntity instanceof Double) {
			activity.mLocalRemuneration = (Double) responseEntity;
		}
	}

	@Override
	public void onFailure(Object errorEntity, String requestUrl) {

	}
}
