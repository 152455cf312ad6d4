/*
 * Receives the server's answer to approving one applier on NoteMoreApplyActivity, reached through
 * the ApplyAgreeListener that created it. On a status of 1 it rebuilds the applier list, records
 * the change through HMessageRepository and broadcasts the same CounterData on the event bus.
 * Every branch first returns if the activity is already destroyed, so no UI is touched after
 * teardown.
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

public class ApproveApplyCallback implements ResultCallback {
    public final ApplyAgreeListener outer;
    public final ApplierBean bean;

    public ApproveApplyCallback(ApplyAgreeListener outer, ApplierBean bean) {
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
        // produces no toast and no change.
        if (null != object) {
            if (object instanceof HashMap) {
                HashMap<String, Object> result = (HashMap<String, Object>) object;
                // The "status" value is cast straight to int, so the server map must hold an
                // Integer under that key.
                int status = (int) result.get("status");
                if (status == 1) {// 接受成功
                    // The list is cleared before loadData(0) so the reloaded first page replaces
                    // the old rows instead of being added after them.
                    outer.activity.mApplierList.clear();
                    outer.activity.loadData(0);
                    CounterData counterData = new CounterData();
                    counterData.x = outer.activity.mNoteId;
                    counterData.y = bean.getApplyId();
                    // The approval path uses 2, where the refusal callback uses 1, and the same
                    // value is passed to updateStatus as its second argument.
                    counterData.total = 2;
                    HMessageRepository.getInstance().updateStatus(counterData, counterData.total);
                    HMessageRepository.getInstance().updateApplyStatus(counterData);
                    // Posting the same CounterData lets any event-bus subscriber react to the
                    // approval alongside the repository updates.
                    EventBusHelper.post(counterData);
                    showShortToastRes(R.string.operate_success);

                } else { // 接受失败
                    showShortToastRes(R.string.operate_failed);
                }
            }
        } else {
            showShortToastRes(R.string.data_wrong_retry);
        }

    }
}
