/*
 * Receives a page of collections for the adapter shown when mCurrentContentType is 4 and
 * mCollectionsPosition is 4. The adapter's refresh state decides whether the page is appended or
 * replaces the data. Every path stops the load-more footer, posts message 2 to mHandler after 300
 * ms, and clears the refresh state. Nothing happens once the activity is destroyed.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;

import app.util.UiUtils;

public class PersonalCollectionsCallback implements ResultCallback {
    public final PersonalInfoActivity activity;

    public PersonalCollectionsCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object requestObj, String url) {
        if (!activity.isDestroyed) {
            activity.mHandler.sendEmptyMessageDelayed(2, 300);
            activity.personal_waterview.stopLoadMore();
            activity.mInTransferCollectionsAdapter.setRefreshState(false);
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onSuccess(Object result, String url) {
        if (!activity.isDestroyed) {
            activity.personal_waterview.stopLoadMore();
            ArrayList collectDataList = (ArrayList) result;
            if (null != collectDataList && collectDataList.size() > 0) {
                if (activity.mInTransferCollectionsAdapter.getIsRefreshState()) {
                    // In the refresh state, a page is appended only while this tab is current and
                    // is dropped otherwise. Outside that state, the page always replaces the data,
                    // though it is redrawn only on this tab.
                    if (activity.mCurrentContentType == 4 && activity.mCollectionsPosition == 4) {
                        activity.mInTransferCollectionsAdapter.appendDataSource(collectDataList);
                    }
                } else {
                    activity.mInTransferCollectionsAdapter.setDataSource(collectDataList);
                }

                if (activity.mCurrentContentType == 4 && activity.mCollectionsPosition == 4) {
                    activity.mInTransferCollectionsAdapter.notifyDataSetChanged();
                }

                activity.setPullEnable(true);
            } else {
                if (activity.mInTransferCollectionsAdapter.getIsRefreshState()) {
                    // An empty or null list shows no_more_data only in the refresh state;
                    // otherwise the existing data stays without any message.
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            }
            activity.mHandler.sendEmptyMessageDelayed(2, 300);
            activity.mInTransferCollectionsAdapter.setRefreshState(false);
        }
    }
}
