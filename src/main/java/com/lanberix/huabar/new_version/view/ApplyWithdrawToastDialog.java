/*
 * A fixed-size 300 by 425 dp dialog showing a withdrawal summary: show fills the account title,
 * account, amount and charge labels and then displays it. It is not cancelable, so back and
 * outside taps do not close it. Its close button is wired to a CloseClickListener that is given
 * this dialog.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.adapter.CloseClickListener;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ApplyWithdrawToastDialog extends Dialog {
    public Context mContext;
    public TextView mTvAccountTitle;
    public TextView mTvAccount;
    public TextView mTvCount;
    public TextView mTvCharge;
    public OnDialogCloseListener mListener;

    public ApplyWithdrawToastDialog(Context context) {
        this(context, R.style.center_dialog_style);
    }

    public ApplyWithdrawToastDialog(Context context, int style) {
        super(context, style);
        mContext = context;
        init();
    }

    private void init() {
        // With cancel turned off, the close button is the way to leave the dialog.
        setCancelable(false);
        View view = UiUtils.inflateLayout(mContext, R.layout.dialog_apply_withdraw_toast);
        mTvAccountTitle = (TextView) view.findViewById(R.id.tv_withdraw_account_title);
        mTvAccount = (TextView) view.findViewById(R.id.tv_withdraw_account);
        mTvCount = (TextView) view.findViewById(R.id.tv_withdraw_count);
        mTvCharge = (TextView) view.findViewById(R.id.tv_withdraw_charge);
        view.findViewById(R.id.btn_apply_close).setOnClickListener(new CloseClickListener(this));
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = UiUtils.dpToPx(300);
        lp.height = UiUtils.dpToPx(425);

        window.setAttributes(lp);
    }


    /**
     * Only stores the listener in mListener.
     */
    public void setOnDialogCloseListener(OnDialogCloseListener listener){
        mListener = listener;
    }

    /**
     * The texts are set before super.show, so the dialog never appears with values left from an
     * earlier call.
     */
    public void show(String accountTitle, String account, String count, String charge ){
        mTvAccountTitle.setText(accountTitle);
        mTvAccount.setText(account);
        mTvCount.setText(count);
        mTvCharge.setText(charge);
        super.show();
    }

    public interface OnDialogCloseListener{
        void onClose();
    }
}
