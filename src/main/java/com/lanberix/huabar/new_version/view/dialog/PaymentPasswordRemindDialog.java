/*
 * Shows a payment-password reminder with cancel and confirm buttons, a title close button and a
 * 210 dp container. Its listener is the hosting context when that context implements the
 * operate-listener interface, and null otherwise.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * @className ：PaymentPasswordRemindDialog
 * @description ：支付密码提示
 */
public class PaymentPasswordRemindDialog extends BaseDialog {

    public PaymentPasswordRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        View inflate = UiUtils.inflateLayout(mContext, R.layout.payment_password_remind_dilaog);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Not cancelable, so back presses and outside taps do not dismiss it.
        setCancelable(false);
        return inflate;
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.kindly_reminder);
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        Context context = mContext;
        // The instanceof guard avoids a ClassCastException when the context is not a listener.
        return context instanceof BaseDialog.OnDialogOperateListener ? (OnDialogOperateListener) context : null;
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click that reaches here dismisses the dialog, after the parent's handling and
        // before the button-specific callback.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (null != mListener) mListener.onLeftBtnClicked();
                break;
            case R.id.tv_confirm:
                if (null != mListener) mListener.onRightBtnClicked(null);
                break;
        }
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.dpToPx(210);
    }


}
