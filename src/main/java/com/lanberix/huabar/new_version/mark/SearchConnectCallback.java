/*
 * Receives keyword-suggestion results for the search screen. On success it replaces the activity's
 * suggestion list and opens the suggestion popup under the search box; on failure it shows a
 * service-unavailable toast.
 */
package com.lanberix.huabar.new_version.mark;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class SearchConnectCallback implements ResultCallback {
    /**
     * The text watcher that sent the request. The activity is reached through it.
     */
    public final SearchTextWatcher handler;

    public SearchConnectCallback(SearchTextWatcher watcher) {
        this.handler = watcher;
    }

    @Override
    public void onSuccess(Object data, String code) {
        SearchResult searchResult = (SearchResult) data;
        // The list is cleared before the new results are added, so suggestions from earlier
        // keywords do not pile up.
        handler.activity.mConnectList.clear();
        handler.activity.mConnectList.addAll(searchResult.getRelist());
        handler.activity.shoConnectPop(handler.activity.markEdit);
    }

    @Override
    public void onFailure(Object data, String code) {
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }
}
