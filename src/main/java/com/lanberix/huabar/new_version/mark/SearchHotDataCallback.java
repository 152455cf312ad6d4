/*
 * Passes a successful hot-tags response to the search screen for display, and shows a
 * service-unavailable toast on failure.
 */
package com.lanberix.huabar.new_version.mark;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class SearchHotDataCallback implements ResultCallback {
    public final SearchMarkActivity activity;
    public SearchHotDataCallback(SearchMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String code) {
        // Only ArrayList results reach bundleHotData, so any other type, or null, is silently
        // dropped.
        if (null != data && data instanceof ArrayList) {
            activity.bundleHotData(data);
        }
    }

    @Override
    public void onFailure(Object data, String code) {
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }
}
