/*
 * Receives a page of notes for the in-transfer adapter, which is shown when mCurrentContentType is
 * 2 and mWorkPosition is 1. Pages are appended in the refresh state and replace the data
 * otherwise, and the list is redrawn only while its tab is current. Success and failure both stop
 * the load-more footer, post message 2 after 300 ms and clear the refresh state. Both do nothing
 * once the activity is destroyed.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;

import app.util.UiUtils;

public class PersonalInTransferNoteCallback implements ResultCallback {
    public final PersonalInfoActivity activity;

    public PersonalInTransferNoteCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object requestObj, String url) {
        if (!activity.isDestroyed) {
            activity.mInTransferNoteAdapter.setRefreshState(false);
            activity.mHandler.sendEmptyMessageDelayed(2, 300);
            activity.personal_waterview.stopLoadMore();
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onSuccess(Object result, String url) {
        if (!activity.isDestroyed) {
            activity.personal_waterview.stopLoadMore();

            // A null result skips the data step but still reaches the message post and the state
            // reset below.
            if (null != result) {
                ArrayList noteDataList = (ArrayList) result;
                if (null != noteDataList && noteDataList.size() > 0) {
                    if (activity.mInTransferNoteAdapter.getIsRefreshState()) {
                        if (activity.mCurrentContentType == 2 && activity.mWorkPosition == 1) {
                            activity.mInTransferNoteAdapter.appendDataSource(noteDataList);
                        }
                    } else {
                        activity.mInTransferNoteAdapter.setDataSource(noteDataList);
                    }

                    if (activity.mCurrentContentType == 2 && activity.mWorkPosition == 1) {
                        activity.mInTransferNoteAdapter.notifyDataSetChanged();
                    }

                    activity.setPullEnable(true);
                } else {
                    // An empty page shows no_more_data only in the refresh state; otherwise the
                    // existing data stays without any message.
                    if (activity.mInTransferNoteAdapter.getIsRefreshState()) {
                        UiUtils.showShortToastRes(R.string.no_more_data);
                    }
                }
            }
            activity.mHandler.sendEmptyMessageDelayed(2, 300);
            activity.mInTransferNoteAdapter.setRefreshState(false);
        }
    }
}
