/*
 * Applies the outcome of a follow or unfollow request from the collections preview, dismissing the
 * confirm dialog on every outcome. On success it updates the follow type of the note's author in
 * mList, refreshes the adapter and adjusts the cached "follow_num" count. The result's third
 * string goes to showToastOrFallback, with a local string as the fallback.
 */
package app.ui.callbacks;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.activity.PreciousCollectionsPreviewActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class FollowResultCallback implements ResultCallback {
    public final PreciousCollectionsPreviewActivity activity;
    public final Note note;

    public FollowResultCallback(PreciousCollectionsPreviewActivity activity, Note note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void onSuccess(Object result, String message) {
        AppUtils.dismissDialogSafely(activity.mConfirmDialog);
        if (result != null) {
            int followNum = SettingsPrefs.getIntPref("follow_num", 0);
            // The result is a String array: index 1 holds the success flag, which must be "1", and
            // index 2 holds the text passed to the toast.
            String[] data = (String[]) result;
            String sf = data[2];
            int res = 0;
            // Message "1" means follow and "2" means unfollow. The note is found in mList by
            // indexOf; a note no longer in the list is left as it is.
            if ("1".equals(message) && "1".equals(data[1])) {
                res = R.string.attentionsuccess;
                int index = activity.mList.indexOf(note);
                if (index >= 0) {
                    activity.mList.get(index).setAuthorFollowType(1);
                }
                // The count changes even when the note is no longer in mList.
                followNum += 1;
                activity.mAdapter.notifyDataSetChanged();
            } else if ("2".equals(message) && "1".equals(data[1])) {
                res = R.string.cancelsuccess;
                followNum--;
                int index = activity.mList.indexOf(note);
                if (index >= 0) {
                    activity.mList.get(index).setAuthorFollowType(0);
                }
                activity.mAdapter.notifyDataSetChanged();
            } else {
                res = R.string.operate_failed;
            }
            UiUtils.showToastOrFallback(sf, UiUtils.getString2(res));
            // The stored count never drops below 0: with follow_num 0, an unfollow gives -1, which
            // is saved as 0.
            SettingsPrefs.putIntPref("follow_num", followNum >= 0 ? followNum : 0);
        }
    }

    @Override
    public void onFailure(Object errorMessage, String exception) {
        AppUtils.dismissDialogSafely(activity.mConfirmDialog);
        UiUtils.showToastRes(R.string.operate_failed);
    }
}
