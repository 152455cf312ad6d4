/*
 * Shows a two-button prompt inside BaseDialog. getDialogContentView inflates the layout and sends
 * both buttons to onClick. onClick closes the dialog and reports cancel as onLeftBtnClicked, or
 * confirm as onRightBtnClicked(null), to the inherited listener. No title text and no title close
 * icon are requested.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class AccountBindPhoneDialog extends BaseDialog {
    public AccountBindPhoneDialog(Context context) {
        super(context);
    }

    public AccountBindPhoneDialog(Context context, String str) {
        super(context, str);
    }

    public AccountBindPhoneDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_account_bind_phone);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so a tap on either wired button closes the dialog even when no
        // listener is set; confirm carries no payload.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_confirm:
                if (mListener != null) {
                    mListener.onRightBtnClicked(null);
                }
                break;
        }
    }
}
