/*
 * Handles the server's reply to an operation on an order on the planning detail screen, either on
 * the order itself or on one participator. A reply of "1" counts as success. Without a
 * participator, the activity's demand status is updated and broadcast with the order id, and then
 * either the screen closes ("recall") or the pause/start label flips. With a participator, the
 * status becomes "ing" and OperateBroadcastRunnable closes the screen half a second later. Paths
 * that reach the end of either method re-enable the tapped view and, for "agreebid" requests,
 * clear the accept flag.
 */
package app.manuscript.callback;

import android.content.Intent;
import android.view.View;

import app.util.UiUtils;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class OperateResultCallback implements ResultCallback {
    /**
     * Null when the operation targets the order itself; this choice selects the success branch
     * below.
     */
    public final EnterprisePlanningParticipator participator;
    public final EnterprisePlanningDetailActivity1 activity;
    public final String operation;
    /**
     * The control that started the request, made clickable again when the reply arrives; may be
     * null.
     */
    public final View view;
    public OperateResultCallback(EnterprisePlanningDetailActivity1 activity, EnterprisePlanningParticipator participator, String operation, View view) {
        this.activity = activity;
        this.participator = participator;
        this.operation = operation;
        this.view = view;
    }

    @Override
    public void onSuccess(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        if (data != null) {
            // Success means the reply's string form is exactly "1"; any other value, e.g. "0", is
            // reported as a failed operation.
            if ("1".equals(data.toString())) {
                UiUtils.showShortToastRes(R.string.operate_success);
                if (participator == null) {
                    activity.dismissDialog();
                    // Recall returns early, so on this path the view is not re-enabled and
                    // isSendingAccept is not cleared; the activity is finished instead.
                    if ("recall".equals(operation)) {
                        activity.mDemandStatus = "del";
                        Intent intent = new Intent("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
                        intent.putExtra("status", activity.mDemandStatus);
                        intent.putExtra("orderId", activity.mEid);
                        AppUtils.sendGlobalBroadcast(intent);
                        activity.finish();
                        return;
                    }
                    String tvText;
                    // The label shows the action now available: after "stop" it offers publishing,
                    // and any other operation sets "publish" and offers pause.
                    if ("stop".equals(operation)) {
                        activity.mDemandStatus = "stop";
                        tvText = UiUtils.getString(R.string.publish2);
                    } else {
                        activity.mDemandStatus = "publish";
                        tvText = UiUtils.getString(R.string.pause);
                    }
                    Intent intent = new Intent("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
                    intent.putExtra("status", activity.mDemandStatus);
                    intent.putExtra("orderId", activity.mEid);
                    AppUtils.sendGlobalBroadcast(intent);
                    activity.mTvPauseAndStart.setText(tvText);
                } else {
                    activity.mDemandStatus = "ing";
                    // The dialog stays open on this path; the posted task dismisses it, broadcasts
                    // and finishes the activity after 500 ms on the main thread.
                    UiUtils.getMainHandler().postDelayed(new OperateBroadcastRunnable(this), 500);
                }
            } else {
                activity.dismissDialog();
                UiUtils.showShortToastRes(R.string.operate_failed);
            }
        } else {
            activity.dismissDialog();
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        // Only replies whose status string is "agreebid" reset isSendingAccept; other operations
        // leave the flag untouched.
        if ("agreebid".equals(status)) {
            activity.isSendingAccept = false;
        }
        if (view != null) {
            view.setClickable(true);
        }
    }

    @Override
    public void onFailure(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        // The same cleanup as on success runs before the toast, so a retry is possible after a
        // network error.
        if ("agreebid".equals(status)) {
            activity.isSendingAccept = false;
        }
        if (view != null) {
            view.setClickable(true);
        }
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        activity.dismissDialog();
    }
}
