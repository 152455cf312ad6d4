/*
 * Receives one page of admin reward results and merges it into the activity's list, creating the
 * adapter if it is absent and then notifying it.
 */
package app.callback;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.AdminRewardListActivity;

import java.util.ArrayList;

public class AdminRewardResultCallback implements ResultCallback {
    public final AdminRewardListActivity activity;
    public final String text;

    public AdminRewardResultCallback(AdminRewardListActivity adminRewardListActivity, String text) {
        this.activity = adminRewardListActivity;
        this.text = text;
    }

    @Override
    public void onSuccess(Object result, String desc) {
        // A text of "0" marks a first-page request, so earlier rows are dropped before the new
        // page is appended; any other value only appends.
        if ("0".equals(text)) {
            activity.datas.clear();
        }
        // result must be an ArrayList, or this cast throws.
        activity.datas.addAll((ArrayList) result);
        if (activity.adapter == null) {
            activity.adapter = activity.new MyAdapter();
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, String desc) {

    }
}
