/*
 * Tracks a QPay payment through the payment SDK's PaymentActivity by watching every activity's
 * lifecycle. When that screen is created, the charge JSON from its launching intent is parsed, and
 * for a QPay channel its id is stored in paymentId. When the screen is destroyed, that id is sent
 * as a local broadcast and the field is cleared, so a broadcast needs a create followed by a
 * destroy.
 */
package com.lanberix.huabar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.pay.PaymentUtils;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.pingplusplus.android.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks {

    // Charge id of a QPay payment in progress, broadcast once the payment activity is destroyed
    public String paymentId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.logError("REQUEST_CODE_PAYMENT", "onActivityCreated: " + activity);
        if (activity instanceof PaymentActivity) {
            onQPayStart(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.logError("REQUEST_CODE_PAYMENT", "onActivityDestroyed: " + activity);
        if (activity instanceof PaymentActivity) {
            AppLogger.logError("REQUEST_CODE_PAYMENT", "paymentId: " + paymentId);
            onQPayEnd();
        }
    }

    private void onQPayEnd() {
        // If no QPay charge was seen, the id is null or blank and nothing is sent. The field is
        // reset either way, so a later payment on another channel cannot rebroadcast an old id.
        if (!AppHelper.isBlank(paymentId)) {
            Intent intent = new Intent("com.haowanlab.huabar.QPAY_RESULT");
            intent.putExtra("qpay", paymentId);
            AppUtils.sendLocalBroadcast(intent);
        }
        paymentId = null;
    }

    private void onQPayStart(Activity activity) {
        String charge = activity.getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        if (!AppHelper.isBlank(charge)) {
            try {
                JSONObject jsonObject = new JSONObject(charge);
                String channel = jsonObject.getString("channel");
                // Charges on other channels leave paymentId untouched.
                if (PaymentUtils.isQpay(channel)) {
                    paymentId = jsonObject.getString("id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
