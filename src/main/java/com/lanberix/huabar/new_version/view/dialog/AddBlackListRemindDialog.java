/*
 * Shows a two-button reminder inside BaseDialog with no title and no close icon.
 * getDialogContentView inflates the layout and sends both buttons to onClick. onClick closes the
 * dialog and then reports cancel as onLeftBtnClicked, or confirm as onRightBtnClicked(null), to
 * the inherited listener.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class AddBlackListRemindDialog extends BaseDialog {

    public AddBlackListRemindDialog(Context context) {
        super(context);
    }

    public AddBlackListRemindDialog(Context context, String str) {
        super(context, str);
    }

    public AddBlackListRemindDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.dialog_add_black_list_remind);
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
        // BaseDialog's own click handling runs first; only after that is the dialog dismissed and
        // the listener told which button was tapped.
        super.onClick(v);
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
