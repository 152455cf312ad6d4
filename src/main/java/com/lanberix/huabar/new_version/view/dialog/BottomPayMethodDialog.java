/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user picks one of four
 * payment methods and confirms. init() builds the view once, and show(callback, balance, info)
 * must be called to supply the price data and the one-shot callback before anything is displayed.
 * Row clicks route through onClick, which uses reset() so exactly one checkbox is ticked and
 * mSelectedMethod holds its code. Confirm dismisses the dialog and passes that code with the
 * DiscountInfo to the callback. The static isShowing flag is raised in show() and lowered by
 * dismissal or window detach.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.DiscountInfo;

public class BottomPayMethodDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    public Context mContext;
    public View mContainerView;
    public TextView mTvPayDetail, mTvPrice;
    public CheckBox mCbAlipay, mCbWechat, mCbQqPay, mCbMoney;
    /**
     * Starts at 0, so confirming without tapping any row reports method 0.
     */
    public int mSelectedMethod = 0;//0:alipay, 1:wechat, 2:money, 3:qq
    public DiscountInfo mInfo;
    public double mAccountBalance;
    public OnPayMethodSelectedCallback mCallback;
    public int mDialogType = -1;

    /**
     * Static, so it tracks the latest show or dismiss of any instance of this class, not of one
     * particular dialog.
     */
    public static boolean isShowing;

    public BottomPayMethodDialog(Context context) {
        this(context, R.style.bottom_dialog_style);
    }

    public BottomPayMethodDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    public void init() {
        mContainerView = UiUtils.inflateLayout(mContext, R.layout.layout_bottom_dialog_pay_method);
        setContentView(mContainerView);
        // The balance row (root_money) is not wired here; show() attaches its listener only when
        // that row is made visible.
        mContainerView.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        mContainerView.findViewById(R.id.root_alipay).setOnClickListener(this);
        mContainerView.findViewById(R.id.root_wechat).setOnClickListener(this);
        mContainerView.findViewById(R.id.root_qq).setOnClickListener(this);

        mTvPayDetail = mContainerView.findViewById(R.id.bottom_dialog_detail);
        mTvPrice = mContainerView.findViewById(R.id.bottom_dialog_price);
        mCbAlipay = mContainerView.findViewById(R.id.cb_alipay);
        mCbWechat = mContainerView.findViewById(R.id.cb_wechat);
        mCbQqPay = mContainerView.findViewById(R.id.cb_qq);
        mCbMoney = mContainerView.findViewById(R.id.cb_money);

        // The checkboxes only display state; taps land on the row containers, so onClick alone
        // decides which box is checked.
        mCbAlipay.setClickable(false);
        mCbWechat.setClickable(false);
        mCbQqPay.setClickable(false);
        mCbMoney.setClickable(false);

        // Bottom gravity, zero decor padding and MATCH_PARENT width let the layout span the whole
        // screen width at the bottom edge.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Registered as its own dismiss listener so that every dismissal path clears isShowing.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.dialog_confirm == id) {
            // Dismisses before notifying, then clears the callback so it fires at most once per
            // show() call.
            dismiss();
            if (null != mCallback) {
                mCallback.onPayMethodSelected(mSelectedMethod, mInfo);
            }
            mCallback = null;
        } else {
            if (R.id.root_alipay == id) {
                reset();
                mSelectedMethod = 0;
                mCbAlipay.setChecked(true);
            } else if (R.id.root_wechat == id) {
                reset();
                mSelectedMethod = 1;
                mCbWechat.setChecked(true);
            } else if (R.id.root_money == id) {
                // Relies on show() having set mInfo; when the price exceeds the balance passed to
                // show(), a toast appears and the previous selection stays in place.
                if (mInfo.getRmbCount() > mAccountBalance) {
                    UiUtils.showShortToastRes(R.string.remuneration_not_enough);
                    return;
                }
                reset();
                mSelectedMethod = 2;
                mCbMoney.setChecked(true);
            } else if (R.id.root_qq == id) {
                reset();
                mSelectedMethod = 3;
                mCbQqPay.setChecked(true);
            }
        }
    }

    /**
     * Unchecks all four boxes so the following setChecked(true) leaves exactly one ticked.
     */
    private void reset() {
        mCbAlipay.setChecked(false);
        mCbWechat.setChecked(false);
        mCbQqPay.setChecked(false);
        mCbMoney.setChecked(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window can go without dismiss(), e.g. when its activity is destroyed.
        isShowing = false;
    }

    /**
     * Returns this for chaining before show(); type 0 shows the coin count, 1 shows the imprest
     * text, and any other value (including the default -1) shows the generic text.
     */
    public BottomPayMethodDialog setType(int type) {
        mDialogType = type;
        return this;
    }

    public void show(OnPayMethodSelectedCallback callback,  double accountBalance, DiscountInfo info) {
        mCallback = callback;
        mInfo = info;
        mAccountBalance = accountBalance;

        // The balance row appears only when the balance is at least 100; nothing hides it again,
        // so it stays visible on later show() calls of the same instance.
        if (mAccountBalance >= 100) {
            View mRootMoney = mContainerView.findViewById(R.id.root_money);
            mRootMoney.setVisibility(View.VISIBLE);
            mRootMoney.setOnClickListener(this);
        }

        if (mDialogType == 0) {
            mTvPayDetail.setText(UiUtils.getFormattedString(R.string.you_need_pay_for, mInfo.getCoinBought()));
        } else if (1 == mDialogType) {
            mTvPayDetail.setText(R.string.you_need_pay_for_imprest);
        } else {
            mTvPayDetail.setText(R.string.need_pay);
        }
        // The displayed price is the DiscountInfo rmb count divided by 100, prefixed with the yuan
        // sign.
        mTvPrice.setText("¥ " + mInfo.getRmbCount() / 100);
        super.show();
        isShowing = true;
    }

    /**
     * payMethod carries the codes used by mSelectedMethod: 0 alipay, 1 wechat, 2 balance, 3 qq.
     */
    public interface OnPayMethodSelectedCallback {
        void onPayMethodSelected(int payMethod, DiscountInfo info);
    }
}
