/*
 * Confirm handler for a single input dialog that serves three flows, picked by type. Type 1
 * subscribes with a phone number, type 2 confirms with a verification code, and type 3
 * unsubscribes a phone number. The dialog is dismissed only after input passes its check, so on
 * bad input the user stays in the dialog and sees a toast. Any other type does nothing.
 */
package app.vip;

import android.view.View;
import android.widget.EditText;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;

/**
 * 联通号码或验证码输入对话框的确认按钮
 */
public class LiantongPayClickListener implements View.OnClickListener {
    public final VIPCenterActivity activity;
    /**
     * Selects the flow: 1 subscribe, 2 verification code, 3 unsubscribe.
     */
    public final int type;
    public final EditText phoneInput;
    public final CommonDialog dialog;
    /**
     * Used only by type 2, where it is passed to liantongValid together with the code the user
     * typed.
     */
    public final String validCode;

    public LiantongPayClickListener(VIPCenterActivity activity, int type, EditText phoneInput, CommonDialog dialog, String validCode) {
        this.activity = activity;
        this.type = type;
        this.phoneInput = phoneInput;
        this.dialog = dialog;
        this.validCode = validCode;
    }

    @Override public void onClick(View view) {
        //联通号码开会员
        if (type == 1) {
            String number = phoneInput.getText().toString();
            // Types 1 and 3 both require a non-blank phone number that passes
            // AppHelper.isValidPhone; type 2 only checks that the code is not blank.
            if (!AppHelper.isBlank(number) && AppHelper.isValidPhone(number)) {
                activity.liantongPay(number);
                dialog.dismiss();
            } else {
                UiUtils.showToast("请输入正确的联通号码");
            }
            //联通手机验证码开会员
        } else if (type == 2) {
            String vcode = phoneInput.getText().toString();
            if (!AppHelper.isBlank(vcode)) {
                activity.liantongValid(validCode, vcode);
                dialog.dismiss();
            } else {
                UiUtils.showToast("请输入验证码");
            }
            //联通会员退订
        } else if (type == 3) {
            String number = phoneInput.getText().toString();
            if (!AppHelper.isBlank(number) && AppHelper.isValidPhone(number)) {
                activity.liantongUnbuy(number);
                dialog.dismiss();
            } else {
                UiUtils.showToast("请输入正确的联通号码");
            }
        }
    }
}
