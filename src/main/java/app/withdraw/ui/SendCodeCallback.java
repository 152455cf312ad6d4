/*
 * Handles the check that runs before an SMS code is requested. A HashMap result with "status" 1
 * locks the verify button and area picker, restarts the countdown and asks SMSSDK to send a code
 * to the phone with the current area code. A missing or malformed result, or any failure, shows a
 * data error toast; any other status shows a phone number error toast.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import cn.smssdk.SMSSDK;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.withdraw.activity.VerificationActivity;

import java.util.HashMap;

public class SendCodeCallback implements ResultCallback {
    public final VerificationActivity activity;
    public final String phone;

    @Override
    public void onSuccess(Object result, String msg) {
        if (result == null || !(result instanceof HashMap<?, ?>)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }

        HashMap<String, Integer> mapResult = (HashMap<String, Integer>) result;
        if (null == mapResult || mapResult.get("status") == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }

        int currentStatus = mapResult.get("status");
        if (1 == currentStatus) {
            activity.mBtnVerify.setClickable(false);
            activity.mTvPhoneArea.setClickable(false);
            activity.mBtnVerify.setOnClickListener(null);
            // Removing pending message 1 before sending a new one keeps a single countdown chain
            // in VerifyCountdownHandler. With two chains, mTime would be decremented twice per
            // second.
            activity.mTimerHandler.removeMessages(1);
            activity.mTimerHandler.sendEmptyMessage(1);
            SMSSDK.getVerificationCode(activity.mCurrentAreaCode, phone);
        } else {
            UiUtils.showShortToastRes(R.string.phone_number_incorrect);
        }
    }

    @Override
    public void onFailure(Object result, String msg) {
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    public SendCodeCallback(VerificationActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }
}
