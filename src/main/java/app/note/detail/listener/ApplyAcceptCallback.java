package app.note.detail.listener;

import app.apply.CounterData;
import app.apply.EventBusHelper;
import app.apply.manager.HMessageRepository;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class ApplyAcceptCallback implements ResultCallback {
    /**
     * Listener that sent the request; the callback reaches the fragment through it.
     */
    public final ApplyAcceptListener accepter;
    /**
     * Application that was accepted; its apply id goes into the posted CounterData.
     */
    public final ApplierBean applier;

    public ApplyAcceptCallback(ApplyAcceptListener accepter, ApplierBean applier) {
        this.accepter = accepter;
        this.applier = applier;
    }

    @Override
    public void onFailure(Object msg, String requestCode) {
        if (accepter.fragment.isDestroyed) return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (accepter.fragment.isDestroyed) return;
        if (data == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        // A reply that is not a HashMap is dropped without any toast.
        if (data instanceof HashMap) {
            HashMap result = (HashMap) data;
            // The map must hold an Integer under "status", because the cast unboxes it to int.
            int status = (int) result.get("status");
            String msg = (String) result.get("key");
            // Any status other than 1 counts as failure. The server's "key" text is preferred when
            // it is not blank.
            if (status != 1) {
                if (!AppHelper.isBlank(msg)) {
                    UiUtils.showToast(msg);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_failed);
                }
            } else {
                // 更新申请数据以及消息数据
                for (int i = 0; i < accepter.fragment.mNote.getApplyList().size(); i ++){
                    accepter.fragment.mNote.getApplyList().get(i).setShowButton("n");
                }
                accepter.fragment.isSelfMessage =  true;
                CounterData data2 = new CounterData();
                data2.x = accepter.fragment.mNoteId;
                data2.y = applier.getApplyId();
                // A total of 2 marks an acceptance. ApplyRefuseCallback posts the same CounterData
                // shape with total 1.
                data2.total = 2;
                // Both repository updates run before the event is posted, and the status update is
                // given the same total as the event.
                HMessageRepository.getInstance().updateStatus(data2, data2.total);
                HMessageRepository.getInstance().updateApplyStatus(data2);
                EventBusHelper.postCounterData(data2);
                // Redraws the list so the changed showButton flags take effect.
                accepter.fragment.mInquiryListAdapter.notifyDataSetChanged();
                UiUtils.showShortToastRes(R.string.operate_success);
            }
        }
    }
}
