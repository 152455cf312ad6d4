/*
 * Posted by OperateResultCallback with a 500 ms delay after an operation on a participator
 * succeeds. Through that callback it dismisses the activity's dialog, broadcasts the order id with
 * the current demand status and finishes the activity.
 */
package app.manuscript.callback;

import android.content.Intent;

import app.util.AppUtils;

public class OperateBroadcastRunnable implements Runnable {

    public final OperateResultCallback owner;

    public OperateBroadcastRunnable(OperateResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissDialog();
        Intent intent = new Intent("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
        // The status is read when the task runs, so it carries the "ing" value the callback set
        // before posting.
        intent.putExtra("status", owner.activity.mDemandStatus);
        intent.putExtra("orderId", owner.activity.mEid);
        AppUtils.sendGlobalBroadcast(intent);
        owner.activity.finish();
    }
}
