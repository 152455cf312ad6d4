/*
 * Generic two-option confirm dialog, 288 dp wide, whose listener is set through
 * setOnDialogOperateListener rather than the constructor. A click reports confirm as
 * onRightBtnClicked(null) or cancel as onLeftBtnClicked, then dismisses the dialog and drops the
 * listener.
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
 * @desc 两个选项的确认对话框
 */
public class UserTestConfirmDialog extends Dialog implements View.OnClickListener {

    public BaseDialog.OnDialogOperateListener onDialogOperateListener;

    public UserTestConfirmDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = UiUtils.inflateLayout(context, R.layout.layout_dialog_user_test_confirm);

        ViewUtil.findView(R.id.tv_confirm, rootView).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_cancel, rootView).setOnClickListener(this);

        setContentView(rootView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = UiUtils.dpToPx(288);
    }

    @Override
    public void onClick(View v) {
        // Unlike the sibling dialogs, this one calls the listener before dismiss(), so the
        // callback runs while the dialog is still showing.
        switch (v.getId()){
            case R.id.tv_confirm:
                if(onDialogOperateListener != null){
                    onDialogOperateListener.onRightBtnClicked(null);
                }
                break;
            case R.id.tv_cancel:
                if(onDialogOperateListener != null){
                    onDialogOperateListener.onLeftBtnClicked();
                }
                break;
            default:
                break;
        }
        // Any click dismisses, including one from an unexpected id that falls to the default
        // branch.
        dismiss();
        // Because the listener is cleared here, setOnDialogOperateListener must be called again
        // before this instance is shown again if callbacks are wanted.
        onDialogOperateListener = null;
    }

    /**
     * @desc 设置确认与取消按钮的操作回调
     */
    public void setOnDialogOperateListener(BaseDialog.OnDialogOperateListener listener) {
        onDialogOperateListener = listener;
    }
}
