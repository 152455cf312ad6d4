/*
 * Handles the answer to the "agree" reply that ApplyAgreeListener sends for NoteDetailFragment.
 * Unlike ApplyAcceptCallback, it neither patches the apply list nor posts events. On status 1 it
 * reloads the whole fragment through initData. Otherwise it shows the server's "key" message, or a
 * generic failure toast when that message is blank.
 */
package app.note.detail.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class ApplyAgreeCallback implements ResultCallback {
    public final ApplyAgreeListener owner;

    public ApplyAgreeCallback(ApplyAgreeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object msg, String requestCode) {
        if (owner.fragment.isDestroyed) return;
        // A request failure here shows the data-error toast, not the network toast that
        // ApplyAcceptCallback uses.
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (owner.fragment.isDestroyed) return;
        if (data == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }

        // A reply that is not a HashMap is ignored silently.
        if (data instanceof HashMap) {
            HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
            // "status" must be present as an Integer, because it is unboxed to int.
            int status = (int) dataMap.get("status");
            String msg = (String) dataMap.get("key");
            if (status == 1) {
                // Reloads all note data instead of updating the application list in place.
                owner.fragment.initData();
                UiUtils.showShortToastRes(R.string.operate_success);
            } else {
                if (!AppHelper.isBlank(msg)) {
                    UiUtils.showToast(msg);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_failed);
                }
            }
        }
    }
}
