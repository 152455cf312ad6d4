/*
 * Handles the phone binding result (what 70) for SmsLoginActivity and ignores other message codes.
 * arg1 1 opens RetrievePasswordInputActivity with type 1 and the current phone, 2 shows a
 * registration failure toast, and 3 shows the already-bound toast. Any other arg1 shows nothing,
 * and this handler never touches isOperating or the loading dialog.
 */
package app.account.callback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;
import com.lanberix.huabar.new_version.account.SmsLoginActivity;

public class SmsBindHandler extends Handler {
    public final SmsLoginActivity activity;

    public SmsBindHandler(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70:
                int bindResult = msg.arg1;
                if (1 == bindResult) {
                    // 注册成功
                    Intent it = new Intent(activity, RetrievePasswordInputActivity.class);
                    it.putExtra("type", 1);
                    it.putExtra("user_phone", activity.mCurrentPhone);
                    activity.startActivity(it);
                } else if (2 == bindResult) {
                    // 注册失败
                    UiUtils.showShortToastRes(R.string.register_failed);
                } else if (3 == bindResult) {
                    // 已经绑定过手机号码
                    UiUtils.showShortToastRes(R.string.account_already_bound);
                }
                break;
        }
    }
}
