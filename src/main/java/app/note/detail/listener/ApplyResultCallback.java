/*
 * Handles the server reply to the agree request sent by AgreeApplyDialogListener, reaching the
 * fragment through that listener's fragment field. A reply map with status 1 hides the action
 * button on every applicant and refreshes the inquiry list. Other statuses show the server's key
 * text, or a generic failure toast when that text is blank.
 */
package app.note.detail.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class ApplyResultCallback implements ResultCallback {

    private final AgreeApplyDialogListener holder;

    public ApplyResultCallback(AgreeApplyDialogListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        // Once the fragment is destroyed, no UI work is done; the failure path has the same check.
        if (holder.fragment.isDestroyed) {
            return;
        }

        if (null != obj) {
            // A non-null reply that is not a HashMap is ignored without any toast.
            if (obj instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                Integer status = (Integer) map.get("status");
                String key = (String) map.get("key");
                // status is unboxed here, so the map must carry an Integer under "status".
                if (status == 1) {
                    // Every applier is set to "n", not only the one at the listener's position.
                    for (int i = 0; i < holder.fragment.mNote.getApplyList().size(); i++) {
                        holder.fragment.mNote.getApplyList().get(i).setShowButton("n");
                    }
                    holder.fragment.mInquiryListAdapter.notifyDataSetChanged();
                    UiUtils.showShortToastRes(R.string.operate_success);
                } else if (!AppHelper.isBlank(key)) {
                    UiUtils.showToast(key);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_failed);
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        if (holder.fragment.isDestroyed) {
            return;
        }

        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }
}
