/*
 * The same coin-offer dialog with a payment password added. initView builds the base content
 * first, then sets up and shows the password field and the forgot-password link, and the dialog
 * gets a fixed height of 295dp. onClick repeats the base validation, then also requires a full
 * password and passes the listener a map of coin and pay_password. The forgot-password link closes
 * the dialog and reports a left-button click.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 收购 画币设置
 */
public class ApplyExchangeCoinAmountDialogWithPassword extends ApplyExchangeCoinAmountDialog {
    public PayPwdEditText mEtPay;
    public TextView mTvForgetPassword;

    public ApplyExchangeCoinAmountDialogWithPassword(Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        // super.initView must run first, because it fills etCoinAmount, mCheckBox and the confirm
        // button and sets needPayCoin, all of which this onClick uses.
        super.initView(contentView);
        mEtPay = contentView.findViewById(R.id.edit_password);
        mTvForgetPassword = contentView.findViewById(R.id.tv_forget_password);
        mEtPay.initStyle(R.drawable.edit_num_bg, 4, 0.33f, R.color.new_color_999999, R.color.new_color_999999, 20);
        mEtPay.setShowPwd(true);
        mEtPay.setVisibility(View.VISIBLE);
        mTvForgetPassword.setVisibility(View.VISIBLE);
        mTvForgetPassword.setOnClickListener(this);
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.dpToPx(295);
    }

    /**
     * This handler replaces the base onClick entirely, so the base checks are repeated here; a
     * change to one copy has to be made in the other as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_btn_left:
                AppHelper.hideKeyboard(getContext(), etCoinAmount);
                dismiss();
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_dialog_btn_right:
                if (needPayCoin) {
                    AppHelper.hideKeyboard(getContext(), etCoinAmount);
                    dismiss();
                    Intent Intent1 = new Intent(mContext, MyAccountActivity.class);
                    Intent1.putExtra("click_type", 0);
                    mContext.startActivity(Intent1);
                    break;
                }
                String coinAmount = etCoinAmount.getText().toString();
                if (AppHelper.isBlank(coinAmount)) {
                    UiUtils.showShortToastRes(R.string.please_input_coin_amount);
                    return;
                }
                int amountLong;
                try {
                    amountLong = Integer.parseInt(coinAmount);
                } catch (NumberFormatException e) {
                    UiUtils.showShortToastRes(R.string.please_input_coin_amount);
                    return;
                }
                if (amountLong == 0) {
                    UiUtils.showShortToastRes(R.string.zero_is_not_permitted);
                    return;
                }
                if (amountLong < minimumCoinCount) {
                    UiUtils.showShortToastRes(R.string.lower_than_the_lowest_inquiry_price);
                    return;
                }
                if (!mCheckBox.isChecked()) {
                    UiUtils.showShortToastRes(R.string.wether_agree_with_agreement);
                    return;
                }
                // getPwd must return at least four characters; a blank or shorter value shows a
                // toast and keeps the dialog open.
                String password = mEtPay.getPwd();
                if (AppHelper.isBlank(password) || password.length() < 4) {
                    UiUtils.showToast("请输入完成的支付密码");
                    return;
                }
                AppHelper.hideKeyboard(getContext(), etCoinAmount);
                dismiss();
                // Unlike the base dialog, the listener receives a Map: coin holds the raw amount
                // text and pay_password holds the entered password.
                Map<String, Object> map = new HashMap<>();
                map.put("coin", coinAmount);
                map.put("pay_password", password);
                if (mListener != null) {
                    mListener.onRightBtnClicked(map);
                }
                break;
            case R.id.tv_forget_password:
                // Forgot-password reports the same onLeftBtnClicked as cancel, so the listener
                // cannot tell the two apart from this call.
                dismiss();
                EmptyActions.doNothingAlso();
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_note_exchange_agreement:
                // Same agreement link as in the base dialog, with an empty amount sent as 0.
                String hbCoin = etCoinAmount.getText().toString();
                if (AppHelper.isBlank(hbCoin)) {
                    hbCoin = "0";
                }
                Intent intent = new Intent(mContext, HuabaWebViewActivity.class);
                String flapPath = AppUtils.getAccountUsername();
                String url = AppHelper.buildCopyrightUrl(mNoteid + "", AppHelper.appendAppFolder(flapPath), "apply").concat("&huabacoin=").concat(hbCoin);
                intent.putExtra("url", url);
                intent.putExtra("show_btn", false);
                intent.putExtra("title", UiUtils.getString2(R.string.noteinfo_copyright_agree_title));
                mContext.startActivity(intent);
                break;
        }
    }

}
