package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

/**
 * Reports the outcome of refusing an applier. On status 1 it hides that applier's buttons.
 */
public class ReplyRefuseCallback implements ResultCallback {
    public final RefuseApplierDialogListener request;

    public ReplyRefuseCallback(RefuseApplierDialogListener request) {
        this.request = request;
    }

    @Override
    public void onFailure(Object result, String message) {
        if (!request.fragment.isDestroyed) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (request.fragment.isDestroyed) {
            return;
        }

        if (result != null){
            // Only a HashMap result is handled, and other types give no feedback. "status" must be
            // present, or unboxing throws.
            if (result instanceof HashMap) {
                HashMap<String, Integer> map = (HashMap<String, Integer>)result;
                int status = map.get("status");
                if (status == 1) {
                    request.fragment.mNote.getApplyList().get(request.position).setShowButton("n");
                    request.fragment.mApplyInfoAdapter.notifyDataSetChanged();
                    UiUtils.showShortToastRes(R.string.refuse_succeed);
                } else {
                    UiUtils.showShortToastRes(R.string.refuse_failed);
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
