/*
 * Confirms that a work's settings were saved, using one confirm button. Clicking it closes the
 * dialog and fires onRightBtnClicked(null) on the optional listener.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * @desc 作品设置成功提示
 */
public class PublishSettingSuccessRemindDialog extends Dialog implements View.OnClickListener {

    public BaseDialog.OnDialogOperateListener mListener;

    public PublishSettingSuccessRemindDialog(@NonNull Context context, BaseDialog.OnDialogOperateListener listener) {
        super(context, R.style.center_dialog_style);
        this.mListener = listener;
        initView();
    }

    private void initView() {
        View rootView = UiUtils.inflateLayout(getContext(), R.layout.layout_dialog_publish_setting_remind);

        setContentView(rootView);

        // Only confirm is wired, so closing the dialog by any other means never reaches the
        // listener.
        ViewUtil.findView(R.id.tv_confirm, rootView).setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = UiUtils.dpToPx(288);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The null check lets callers pass no listener. Either way the field is cleared
        // afterwards, so the callback runs at most once.
        if(mListener != null){
            mListener.onRightBtnClicked(null);
        }
        mListener = null;
    }
}
