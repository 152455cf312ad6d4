/*
 * Extends the trading reminder dialog with a visible pay-password field and a forget-password
 * link. init adds these views on top of the parent's layout. The confirm button passes the entered
 * password to the listener only when it has at least 4 characters, then drops the listener and
 * closes the dialog.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.EmptyActions;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.NoteTradingRemindDialog;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

public class NoteTradingRemindDialogWithPassword extends NoteTradingRemindDialog {

    public TextView mTvForgetPassword;
    public PayPwdEditText mEtPayPassword;

    public NoteTradingRemindDialogWithPassword(Context context) {
        super(context);
    }

    public NoteTradingRemindDialogWithPassword(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void init() {
        // Runs the parent's set-up first, then looks up the extra views in mRootView.
        super.init();
        mTvForgetPassword = (TextView) mRootView.findViewById(R.id.tv_forget_password);
        mEtPayPassword = (PayPwdEditText) mRootView.findViewById(R.id.edit_password);
        mEtPayPassword.initStyle(R.drawable.edit_num_bg, 4, 0.33f, R.color.new_color_999999, R.color
                .new_color_999999, 20);
        mEtPayPassword.setShowPwd(true);
        mTvForgetPassword.setVisibility(View.VISIBLE);
        mEtPayPassword.setVisibility(View.VISIBLE);
        mTvForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close_dialog:
                dismiss();
                break;
            case R.id.tv_confirm_trade:
                String trim = mEtPayPassword.getPwd();
                // Blank or short input, e.g. 3 digits, only shows a toast and keeps the dialog
                // open.
                if (AppHelper.isBlank(trim) || trim.length() < 4) {
                    UiUtils.showToast("请输入完整的支付密码");
                    return;
                }
                if (null != mListener) {
                    mListener.onConfirmed(trim);
                }
                // Cleared so a repeated confirm click on this instance cannot call onConfirmed a
                // second time.
                mListener = null;
                dismiss();
                break;
            case R.id.tv_forget_password:
                // The forget-password link triggers no action here.
                EmptyActions.doNothingAlso();
                break;
        }
    }
}
