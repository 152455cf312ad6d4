/*
 * Shows a centred two-button reminder about the work's brief description and reports the choice to
 * the BaseDialog.OnDialogOperateListener given at construction. Confirm maps to
 * onRightBtnClicked(null) and cancel maps to onLeftBtnClicked.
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
 * @desc 作品简介描述提示对话框
 */
public class PublishBriefRemindDialog extends Dialog implements View.OnClickListener {

    public BaseDialog.OnDialogOperateListener mListener;

    public PublishBriefRemindDialog(@NonNull Context context,BaseDialog.OnDialogOperateListener mListener) {
        super(context, R.style.center_dialog_style);
        this.mListener = mListener;
        initView();
    }

    private void initView() {
        View rootView = UiUtils.inflateLayout(getContext(), R.layout.layout_dialog_publish_brief_remind);

        setContentView(rootView);

        // tv_cancel and tv_confirm are the only views wired to onClick, so the else branch below
        // is in practice the cancel button.
        ViewUtil.findView(R.id.tv_cancel, rootView).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_confirm, rootView).setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = UiUtils.cardWidth;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the null check means the dialog closes even when no listener was
        // given.
        dismiss();
        if(mListener == null){
            return;
        }
        if(v.getId() == R.id.tv_confirm){
            mListener.onRightBtnClicked(null);
        }else{
            mListener.onLeftBtnClicked();
            // Only the cancel branch clears mListener, so after a confirm the same listener is
            // still set.
            mListener = null;
        }
    }
}
