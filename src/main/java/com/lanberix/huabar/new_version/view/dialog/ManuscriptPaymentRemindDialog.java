/*
 * Shows a price-entry dialog for a manuscript. The user types an amount into mEtPrice, and the
 * confirm button either hands that text to an OnConfirmedListener or shows a toast chosen by
 * nextStep. The constructor reads the painter type from settings, and show refuses to open when
 * that type is missing. The edit text is watched by a PriceTextWatcher that is given the dialog
 * itself, while onClick only reads nextStep, which this class leaves at 0. show(listener,
 * cashPledgeStr) is the entry point that stores the listener and the deposit.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.manuscript.pricing.PriceTextWatcher;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;

/**
 * 稿件-支付提醒dialog
 */
public class ManuscriptPaymentRemindDialog extends Dialog implements View.OnClickListener {
    public TextView mTvRemind;
    public TextView mTvConfirm;
    public TextView mTvCancel;
    public EditText mEtPrice;
    public OnConfirmedListener mListener;
    public float mCashPledge; //押金
    public int nextStep = 0; //下一步该干什么  0:正常流程 1:低于最低金额  3:低于押金金额  其他:超过最大金额

    public View mContentView;

    public final float MIN_PRICE = 10; //需求最低金额
    // 普通画师被允许设置的最大金额,
    public final int MAX_PRICE_NORMAL = 30;
    // 认证画师被允许设置的最大金额,
    public final int MAX_PRICE_AUTHENTICATION = 10000;
    // 普通画师标识
    public final String PAINTER_NORMAL = "noaccess";
    // 认证画师标识
    public final String PAINTER_AUTHENTICATION = "normal";
    //画师等级
    public String mPainterType;

    public ManuscriptPaymentRemindDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        init(context);
        // The pref is read after init, so the views exist even when the type is missing. In that
        // case dismiss is called on a dialog that was never shown, and the null type also makes
        // show return early, so the dialog never appears.
        mPainterType = SettingsPrefs.getStringPref("user_painter_type", null);
        if (mPainterType == null) {
            dismiss();
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    private void init(Context context) {
        mContentView = UiUtils.inflateLayout(context, R.layout.layout_dialog_manuscript_payment);
        // Only contexts that are not a BaseActivity get the skin background drawable set
        // explicitly.
        if (!(context instanceof BaseActivity)) {
            mContentView.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_dialog_bg_fff));
        }

        mEtPrice = (EditText) mContentView.findViewById(R.id.et_dialog_price);
        mTvRemind = (TextView) mContentView.findViewById(R.id.tv_payment_remind);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) mContentView.findViewById(R.id.tv_cancel);

        setContentView(mContentView);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置dialog的参数
        attributes.width = UiUtils.dpToPx(300);
        attributes.height = UiUtils.dpToPx(240);

        // The watcher receives the whole dialog, so it can reach public fields such as nextStep
        // and mCashPledge.
        mEtPrice.addTextChangedListener(new PriceTextWatcher(this));

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // nextStep 0 is the only path that confirms. Blank text is rejected with a toast;
                // otherwise the dialog closes first, and the listener then receives the raw text,
                // not a parsed number.
                if (nextStep == 0) {
                    if (AppHelper.isBlank(mEtPrice.getText().toString())) {
                        UiUtils.showToast("请输入稿酬");
                        return;
                    }
                    dismiss();
                    if (mListener != null) {
                        mListener.onConfirmed(mEtPrice.getText().toString());
                    }
                    return;
                }
                // Any nonzero nextStep keeps the dialog open: 1 shows the minimum-price toast, 3
                // the deposit toast, and every other value, including 2, the maximum-price toast.
                if (nextStep == 1) {
                    UiUtils.showToast("稿酬不能低于10元!");
                } else if (nextStep == 3) {
                    UiUtils.showToast("修改后稿酬不能低于押金数额");
                } else {
                    UiUtils.showToast("高于稿酬的最大金额!");
                }
                break;
        }
    }

    /**
     * Does nothing when the painter type could not be read. Otherwise the dialog is shown before
     * the listener and deposit are stored. Float.valueOf throws on a null or non-numeric
     * cashPledgeStr: for example "50.5" gives 50.5f, but "abc" throws NumberFormatException.
     */
    public void show(OnConfirmedListener onConfirmedListener, String cashPledgeStr) {
        if (mPainterType == null) {
            return;
        }
        super.show();
        this.mListener = onConfirmedListener;
        float cashPledge = Float.valueOf(cashPledgeStr);
        this.mCashPledge = cashPledge;
    }

    /**
     * Callback shared with ManuscriptTerminateDialog, where the string is a reason code or null
     * instead of a price.
     */
    public interface OnConfirmedListener {
        void onConfirmed(String enteredPrice);
    }

}
