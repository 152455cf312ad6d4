/*
 * Shows a two-button reminder with no title and no close icon, and a tap on either button
 * dismisses the dialog and forwards the choice to the listener held by BaseDialog.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;

/**
 * 空间设置更新提醒对话框
 */
public class SpaceSettingUpdateRemindDialog extends BaseDialog {

    public SpaceSettingUpdateRemindDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.dialog_space_setting_update_remind);
        // Both buttons are routed to this dialog's onClick, which tells them apart by their view
        // id.
        ViewUtil.findView(R.id.tv_use_directly, view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_republish_set, view).setOnClickListener(this);
        return view;
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public boolean showTitleClose() {
        return  false;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is called, so the callback runs with it
        // already closed. Republish maps to onRightBtnClicked with null, and use-directly maps to
        // onLeftBtnClicked.
        dismiss();
        switch (v.getId()){
            case R.id.tv_republish_set:
                if(mListener != null) {
                    mListener.onRightBtnClicked(null);
                }
                break;
            case R.id.tv_use_directly:
                if(mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
        }
    }
}
