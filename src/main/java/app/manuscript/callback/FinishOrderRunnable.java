/*
 * When run, closes the activity's progress dialog, broadcasts app-wide that the activity's order
 * (mEid) now has status "ing", and then finishes the activity.
 */
package app.manuscript.callback;

import android.content.Intent;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;

public class FinishOrderRunnable implements Runnable {

    public final EnterprisePlanningDetailActivity1 activity;

    public FinishOrderRunnable(EnterprisePlanningDetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        // Receivers of this action always get the fixed status "ing" here, not the activity's
        // current mDemandStatus.
        Intent intent = new Intent("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
        intent.putExtra("status", "ing");
        intent.putExtra("orderId", activity.mEid);
        AppUtils.sendGlobalBroadcast(intent);
        activity.finish();
    }
}
