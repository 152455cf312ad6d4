/*
 * Receives the result of uploading one selected note. Once as many uploads as expectedCount have
 * succeeded, it submits the demand.
 */
package app.manuscript.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EditPlanningInfoActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteUploadCallback implements ResultCallback {
    public final EditPlanningInfoActivity activity;
    public final int expectedCount;
    public final int noteIndex;

    public NoteUploadCallback(EditPlanningInfoActivity activity, int index, int size) {
        this.activity = activity;
        noteIndex = index;
        expectedCount = size;
    }

    @Override
    public void onSuccess(Object result, String imei) {
        if (activity.isDestroyed) {
            return;
        }
        // mCount is shared by all uploads of a batch, so the order of successes does not matter.
        // The success that brings it to expectedCount calls submitDemand.
        activity.mCount++;
        // The result is stored as the URL of the note at the index this upload was created for.
        activity.mSelectedNoteList.get(noteIndex).setWifiUrl(result.toString());
        if (activity.mCount == expectedCount) {
            activity.submitDemand();
        }
    }

    @Override
    public void onFailure(Object error, String imei) {
        if (activity.isDestroyed) {
            return;
        }
        // A failure only shows a retry hint and hides the dialog. It does not change mCount and
        // does not call submitDemand.
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        activity.dismissDialog();
    }
}
