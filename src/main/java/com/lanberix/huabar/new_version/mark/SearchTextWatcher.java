/*
 * Watches the search box. It switches the screen between typing mode (clear button shown, confirm
 * label) and empty mode (cancel label, history popup). While text is present it sends throttled
 * suggestion requests, and their results return through SearchConnectCallback. The throttle keeps
 * its timestamp in the activity's lastTime field, which all edits share.
 */
package com.lanberix.huabar.new_version.mark;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;

import java.util.HashMap;

public class SearchTextWatcher implements TextWatcher {
    public final SearchMarkActivity activity;
    /**
     * A view shown only while the box holds non-blank text.
     */
    public final View view;

    public SearchTextWatcher(SearchMarkActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is only whitespace counts as empty, so it switches back to history mode.
        if (null != s && !AppHelper.isBlank(s.toString())) {
            view.setVisibility(View.VISIBLE);
            activity.mTvSearchOrCancel.setText(R.string.confirm);

            // request suggestions at most once every 500 ms
            long now = System.currentTimeMillis();
            // The visibility and label updates above still happen for a skipped edit. For example,
            // after a request at 1000 ms, an edit at 1300 ms sends nothing and no request is
            // queued for it, while one at 1600 ms sends.
            if (now - activity.lastTime < 500) {
                return;
            }
            activity.lastTime = System.currentTimeMillis();
            // The request body is a map keyed by request type. Its inner map holds the query
            // fields, all as strings, so oftagid is converted by concatenation.
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            HashMap<String, String> suggesttag = new HashMap<>();
            suggesttag.put("type", "suggesttag");
            suggesttag.put("keyword", s.toString());
            suggesttag.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
            suggesttag.put("page", "1");
            suggesttag.put("tagtype", activity.tagtype);
            suggesttag.put("oftagid", activity.oftagid + "");
            params.put("suggesttag", suggesttag);
            HttpManager.getInstance().search(new SearchConnectCallback(this), params, "suggesttag");
        } else {
            view.setVisibility(View.INVISIBLE);
            activity.mTvSearchOrCancel.setText(R.string.cancel);
            activity.dismissConnectPop();
            activity.showHistoryPop(activity.markEdit);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
