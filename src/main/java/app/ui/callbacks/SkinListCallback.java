/*
 * Opens the skin picker after the skin-list request. Success and failure both dismiss the progress
 * dialog and call showSkinDialog with the locally held list. The fetched skin list is passed on
 * success, and null when the result is null or the request failed.
 */
package app.ui.callbacks;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.SettingsActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class SkinListCallback implements ResultCallback {
    public final SettingsActivity activity;
    public final ArrayList list;

    public SkinListCallback(SettingsActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onSuccess(Object result, String message) {
        // Nothing is done once the activity is destroyed.
        if (activity.isDestroyed) return;
        activity.dismissDialog();
        ArrayList skinList = null;
        if (result != null) {
            skinList = (ArrayList) result;
        } else {
            UiUtils.showToastRes(R.string.data_wrong_retry);
        }
        activity.showSkinDialog(list, skinList);
    }

    @Override
    public void onFailure(Object errorMessage, String exception) {
        if (activity.isDestroyed) return;
        activity.dismissDialog();
        UiUtils.showToastRes(R.string.data_wrong_retry);
        activity.showSkinDialog(list, null);
    }
}
