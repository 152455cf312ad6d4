/*
 * Appends a page of moments to the personal info screen's list. Nothing runs once the activity is
 * destroyed. Any result that is not an ArrayList, null included, shows a data-error toast. Every
 * live reply ends by stopping the list's load-more footer.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import app.util.UiUtils;
import app.util2.AppHelper;

import java.util.ArrayList;

public class PersonalMomentsCallback implements ResultCallback {

    public final PersonalInfoActivity activity;

    public PersonalMomentsCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String errorString) {
        if (activity.isDestroyed) {
            return;
        }
        activity.personal_listview.stopLoadMore();
        UiUtils.showNetworkErrorToast();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object obj, String encryptor) {
        if (activity.isDestroyed) {
            return;
        }
        if (obj instanceof ArrayList) {
            ArrayList list = (ArrayList) obj;
            if (!AppHelper.isListEmpty(list)) {
                // Pages are always added to the existing list, never replacing it.
                activity.mMomentList.addAll(list);
                activity.mMomentListAdapter.notifyDataSetChanged();
            } else {
                // An empty page shows a toast only while the list is loading. That check runs
                // before stopLoadMore is called.
                if (activity.personal_listview.isLoading()) {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            }
        } else {
            UiUtils.showDataErrorToast();
        }
        activity.personal_listview.stopLoadMore();
    }

}
