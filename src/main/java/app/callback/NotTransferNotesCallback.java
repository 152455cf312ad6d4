/*
 * Receives pages of not-transferred notes for the personal info screen. The adapter's refresh
 * state separates an appended page from a replacing load. Each reply ends by clearing that state
 * and posting message 2 to the activity's handler after 300 ms. The adapter is only redrawn while
 * content type 2 with work position 0 is showing.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import app.util.UiUtils;

import java.util.ArrayList;

public class NotTransferNotesCallback implements ResultCallback {

    public final PersonalInfoActivity activity;

    public NotTransferNotesCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String errorString) {
        if (activity.isDestroyed) {
            return;
        }
        // Clearing refresh state here makes the next reply be treated as a replacing load.
        activity.mNotTransferNoteAdapter.setRefreshState(false);
        activity.mHandler.sendEmptyMessageDelayed(2, 300);
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object obj, String encryptor) {
        if (activity.isDestroyed) {
            return;
        }
        activity.personal_waterview.stopLoadMore();
        if (obj != null) {
            ArrayList notTransferNoteList = (ArrayList) obj;
            if (notTransferNoteList.size() > 0) {
                // In refresh state, a page is appended only while that tab is showing, and is
                // dropped otherwise. Outside refresh state, the data source is replaced whatever
                // tab is showing.
                if (activity.mNotTransferNoteAdapter.getIsRefreshState()) {
                    if (activity.mCurrentContentType == 2 && activity.mWorkPosition == 0) {
                        activity.mNotTransferNoteAdapter.appendDataSource(notTransferNoteList);
                    }
                } else {
                    activity.mNotTransferNoteAdapter.setDataSource(notTransferNoteList);
                }
                if (activity.mCurrentContentType == 2 && activity.mWorkPosition == 0) {
                    activity.mNotTransferNoteAdapter.notifyDataSetChanged();
                }
                // Pulling is enabled only after a non-empty page.
                activity.setPullEnable(true);
            } else {
                // An empty page shows a toast only in refresh state; an empty replacing load shows
                // nothing.
                if (activity.mNotTransferNoteAdapter.getIsRefreshState()) {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            }
        }
        // Also runs when obj is null, so the handler message and state reset happen on every live
        // reply.
        activity.mHandler.sendEmptyMessageDelayed(2, 300);
        activity.mNotTransferNoteAdapter.setRefreshState(false);
    }

}
