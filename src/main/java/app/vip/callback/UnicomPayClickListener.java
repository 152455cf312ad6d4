/*
 * Click handler for an input dialog, where the action code picks one of three flows on the
 * activity: pay by phone number, submit a verification code for orderId, or unsubscribe by phone
 * number. Each flow reads the EditText. If the input fails its check, it shows a toast and keeps
 * the dialog open; otherwise it calls the activity and dismisses the dialog. Any other action
 * value does nothing.
 */
package app.vip.callback;

import android.view.View;
import android.widget.EditText;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.main.vip.activity.VIPCenterActivity;

public class UnicomPayClickListener implements View.OnClickListener {

    private final CommonDialog dialog;

    private final VIPCenterActivity activity;

    private final EditText inputField;

    private final int action;

    private final String orderId;

    public UnicomPayClickListener(VIPCenterActivity context, int action, EditText inputField, CommonDialog dialog, String orderId) {
        this.activity = context;
        this.action = action;
        this.inputField = inputField;
        this.dialog = dialog;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        // 1: pay by phone number, 2: submit verification code, 3: unsubscribe by phone number
        if (action == 1) {
            String phoneNum = inputField.getText().toString();
            // The empty check runs first, so isPhoneNumber only sees non-empty text, and either
            // failure shows the same wrong-number toast.
            if (AppHelper.isEmpty(phoneNum) || !AppHelper.isPhoneNumber(phoneNum)) {
                UiUtils.showToast("请输入正确的联通号码");
            } else {
                activity.liantongPay(phoneNum);
                dialog.dismiss();
            }
        } else if (action == 2) {
            String verification = inputField.getText().toString();
            // Only emptiness is checked here, so any non-empty text is passed on together with the
            // orderId given at construction.
            if (AppHelper.isEmpty(verification)) {
                UiUtils.showToast("请输入验证码");
            } else {
                activity.liantongValid(orderId, verification);
                dialog.dismiss();
            }
        } else if (action == 3) {
            String phoneNum = inputField.getText().toString();
            if (AppHelper.isEmpty(phoneNum) || !AppHelper.isPhoneNumber(phoneNum)) {
                UiUtils.showToast("请输入正确的联通号码");
            } else {
                activity.liantongUnbuy(phoneNum);
                dialog.dismiss();
            }
        }
    }
}
