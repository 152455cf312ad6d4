/*
 * Receives the server's answer to refusing one applier on NoteMoreApplyActivity, reached through
 * the RefuseApplyDialogListener that sent it. On a status of 1 it hides that applier's buttons in
 * place, records the change in HMessageRepository and posts the CounterData on the event bus.
 * Every branch first returns if the activity is destroyed.
 */
package app.note.detail;

import static app.util.UiUtils.showShortToastRes;

import app.apply.EventBusHelper;
import app.apply.CounterData;
import app.apply.manager.HMessageRepository;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class RefuseApplyCallback implements ResultCallback {
    public final RefuseApplyDialogListener outer;
    public final ApplierBean bean;

    public RefuseApplyCallback(RefuseApplyDialogListener outer, ApplierBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void onFailure(Object o, String s) {
        if (outer.activity.isDestroyed) {
            return;
        }
        showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object object, String s) {
        if(outer.activity.isDestroyed) {
            return;
        }
        // A null result shows the data-error toast, while a non-null result that is not a HashMap
        // does nothing.
        if (null != object) {
            if (object instanceof HashMap) {
                HashMap<String, Object> result = (HashMap<String, Object>) object;
                int status = (int) result.get("status");
                if (status == 1) {
                    // The row is updated in place and the adapter is notified, rather than
                    // reloading the list as the approve path does.
                    bean.setShowButton("n");
                    outer.activity.mListAdapter.notifyDataSetChanged();
                    showShortToastRes(R.string.refuse_succeed);
                    CounterData counterData = new CounterData();
                    counterData.x = outer.activity.mNoteId;
                    counterData.y = bean.getApplyId();
                    // The refusal path uses 1, where approval uses 2, and only updateStatus is
                    // called here, not updateApplyStatus.
                    counterData.total = 1 ;
                    HMessageRepository.getInstance().updateStatus(counterData, counterData.total);
                    EventBusHelper.post(counterData);

                } else {
                    showShortToastRes(R.string.refuse_failed);
                }
            }
        } else {
            showShortToastRes(R.string.data_wrong_retry);
        }

    }
}
