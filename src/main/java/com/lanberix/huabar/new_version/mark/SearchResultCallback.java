/*
 * Handles the response to a tag search. Any message in the code is shown to the user, then the
 * returned bean is stored on the activity and the result step is started. A failed request shows a
 * service-unavailable toast.
 */
package com.lanberix.huabar.new_version.mark;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class SearchResultCallback implements ResultCallback {
    public final SearchMarkActivity activity;
    public SearchResultCallback(SearchMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String code) {
        // The code string is treated as a message to display, not as a status, and it is shown
        // even when the data is null.
        if (!AppHelper.isBlank(code)) {
            UiUtils.showToast(code);
        }
        if (null != data) {
            // currSearchBean must be set before startResult is called, since that step reads it
            // from the activity.
            activity.currSearchBean = (SearchResultBean) data;
            activity.startResult();
        }
    }

    @Override
    public void onFailure(Object data, String code) {
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }
}
