/*
 * A BaseDialog that inflates layout_pay_password_dialog under the "payment password" title with a
 * close button. It returns null as its operate listener.
 */
package com.lanberix.huabar.new_version.payment;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PaymentPasswordDialog extends BaseDialog {

    public PaymentPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
       // Inflated against mContext, which BaseDialog provides.
       return UiUtils.inflateLayout(mContext, R.layout.layout_pay_password_dialog);
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.payment_password);
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }
}
