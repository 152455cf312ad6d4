/*
 * Passes a successful hot-tags response to the search screen in exactly the same way as
 * SearchHotDataCallback, and shows a service-unavailable toast on failure.
 */
package com.lanberix.huabar.new_version.mark;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class SearchHotDataFallbackCallback implements ResultCallback {
    public final SearchMarkActivity activity;
    public SearchHotDataFallbackCallback(SearchMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String code) {
        // Results that are null or are not an ArrayList are dropped without a message.
        if (null != data && data instanceof ArrayList) {
            activity.bundleHotData(data);
        }
    }

    @Override
    public void onFailure(Object data, String code) {
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }
}
