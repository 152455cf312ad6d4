/*
 * Asks the user to confirm cancelling a publish, in a centred dialog 288 dp wide, and passes the
 * answer to the listener given at construction.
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
 * @desc 取消发布确认对话框
 */
public class PublishCancelConfirmDialog extends Dialog implements View.OnClickListener {

    public BaseDialog.OnDialogOperateListener mListener;

    public PublishCancelConfirmDialog(@NonNull Context context, BaseDialog.OnDialogOperateListener listener) {
        super(context, R.style.center_dialog_style);
        this.mListener = listener;
        initView();
    }

    private void initView() {
        View rootView = UiUtils.inflateLayout(getContext(), R.layout.layout_dialog_publish_cancel_confirm);

        setContentView(rootView);

        ViewUtil.findView(R.id.tv_confirm, rootView).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_cancel, rootView).setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = UiUtils.dpToPx(288);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button. Confirm calls onRightBtnClicked(null) and any other
        // wired view calls onLeftBtnClicked.
        dismiss();
        if(mListener == null){
            return;
        }
        if(v.getId() == R.id.tv_confirm){
            mListener.onRightBtnClicked(null);
        }else{
            mListener.onLeftBtnClicked();
        }
        // Clearing the listener after either branch makes the callback one-shot. Any later click
        // only reaches the null check and returns.
        mListener = null;
    }
}
