/*
 * Handles the server reply to a refusal sent by RefuseApplyDialogListener and reaches the fragment
 * through that listener. The reply is ignored once the fragment is destroyed; otherwise a toast
 * reports the outcome.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import app.util.UiUtils;

public class RefuseResultCallback implements ResultCallback{
    public final RefuseApplyDialogListener parent;

    public RefuseResultCallback(RefuseApplyDialogListener parent){
        this.parent = parent;
    }
    @Override
    public void onFailure(Object tag, String msg) {
        if (parent.fragment.isDestroyed) return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object tag, String msg) {
        if (parent.fragment.isDestroyed) return;
        if (tag != null) {
            if (tag instanceof HashMap) {
                // The tag map must hold an Integer under "status". A status of 1 sets showButton
                // to "n" on the applier at the parent's position and redraws the inquiry list. Any
                // other value only toasts the refusal failure.
                int status = ((Integer) ((HashMap) tag).get("status")).intValue();
                if (status == 1){
                    parent.fragment.mNote.getApplyList().get(parent.position).setShowButton("n");
                    parent.fragment.mInquiryListAdapter.notifyDataSetChanged();
                    UiUtils.showShortToastRes(R.string.refuse_succeed);
                }else{
                    UiUtils.showShortToastRes(R.string.refuse_failed);
                }
            }
        } else {
            // A non-map tag falls through with no toast; only a null tag reports a data error.
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
