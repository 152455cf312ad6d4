/*
 * Handles the answer to a refusal that ApplyRefuseListener sends for NoteDetailFragment2. On
 * status 1 it marks the fragment as the message source and posts a CounterData event with total 1
 * for the note and apply id. It then hides the buttons of the refused application only and
 * refreshes the inquiry list. Any other status shows the refuse-failed toast, with no server text.
 * Unlike the accept path, this path does not touch HMessageRepository.
 */
package app.note.detail.listener;

import app.apply.CounterData;
import app.apply.EventBusHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class ApplyRefuseCallback implements ResultCallback {
    /**
     * Listener that sent the refusal; it supplies both the fragment and applyIndex.
     */
    public final ApplyRefuseListener refuser;
    public final ApplierBean applier;

    public ApplyRefuseCallback(ApplyRefuseListener refuser, ApplierBean applier) {
        this.refuser = refuser;
        this.applier = applier;
    }

    @Override
    public void onFailure(Object msg, String requestCode) {
        if (refuser.fragment.isDestroyed) return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (refuser.fragment.isDestroyed) return;
        if (data == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        if (data instanceof HashMap) {
            // Here the reply is read as a map of Integer values. "status" must be present, because
            // it is unboxed to int.
            HashMap<String,Integer> result = (HashMap<String, Integer>) data;
            int status = result.get("status");
            if (status == 1) {
                refuser.fragment.isSelfMessage =  true;
                CounterData data2 = new CounterData();
                data2.x = refuser.fragment.mNoteId;
                data2.y = applier.getApplyId();
                // A total of 1 marks a refusal, where acceptance uses 2.
                data2.total = 1;
                EventBusHelper.postCounterData(data2);
                // Only the entry at the listener's applyIndex changes; it is looked up by
                // position, not by apply id. Other applications keep their buttons.
                refuser.fragment.mNote.getApplyList().get(refuser.applyIndex).setShowButton("n");
                refuser.fragment.mInquiryListAdapter.notifyDataSetChanged();
                UiUtils.showShortToastRes(R.string.refuse_succeed);
            } else {
                UiUtils.showShortToastRes(R.string.refuse_failed);
            }
        }
    }
}
