/*
 * Receives SMSSDK event results for VerificationActivity and turns each one into a Runnable posted
 * through UiUtils.getMainHandler(), rather than touching widgets here. With result -1, event 3
 * compares the "phone" in data with mCurrentPhone, event 2 posts SendingCodeTask, and other events
 * post nothing. Any other result treats data as a Throwable and picks a task from its message.
 */
package app.withdraw.ui;

import app.util.UiUtils;
import app.util2.AppHelper;

import cn.smssdk.EventHandler;

import com.lanberix.huabar.new_version.withdraw.activity.VerificationActivity;

import java.util.HashMap;

public class SmsEventHandler extends EventHandler {
    public final VerificationActivity activity;

    public SmsEventHandler(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (result == -1) {
            // event 3: a submitted code was checked; event 2: a code was requested
            if (event == 3) {
                HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                String currentPhone = (String) phoneMap.get("phone");
                if (activity.mCurrentPhone.equals(currentPhone)) {
                    UiUtils.getMainHandler().post(new VerificationSuccessTask(this));
                } else {
                    UiUtils.getMainHandler().post(new VerifyFailedTask(this));
                }
            } else if (event == 2) {
                UiUtils.getMainHandler().post(new SendingCodeTask(this));
            }

        } else {
            String msg = ((Throwable) data).getMessage();
            // A blank message posts DataErrorTask. Otherwise "468" is checked before "477", so a
            // message containing both posts IncorrectCodeTask, and a message with neither posts
            // VerifyFailedRetryTask.
            if (AppHelper.isBlank(msg)) {
                UiUtils.getMainHandler().post(new DataErrorTask(this));
                return;
            }
            if (msg.contains("468")) {
                UiUtils.getMainHandler().post(new IncorrectCodeTask(this));
            } else if (msg.contains("477")) {
                UiUtils.getMainHandler().post(new SmsLimitTask(this));
            } else {
                UiUtils.getMainHandler().post(new VerifyFailedRetryTask(this));
            }
        }
    }
}
