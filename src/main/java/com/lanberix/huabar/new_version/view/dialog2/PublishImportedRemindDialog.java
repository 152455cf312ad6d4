/*
 * Reminds the user about publishing an imported work, reports cancel or confirm to the listener
 * given at construction, and then drops that listener.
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
 * @desc 导入作品发布提示对话框
 */
public class PublishImportedRemindDialog extends Dialog implements View.OnClickListener {

    public BaseDialog.OnDialogOperateListener mListener;

    public PublishImportedRemindDialog(@NonNull Context context, BaseDialog.OnDialogOperateListener mListener) {
        super(context, R.style.center_dialog_style);
        this.mListener = mListener;
        initView();
    }

    private void initView() {
        View rootView = UiUtils.inflateLayout(getContext(), R.layout.layout_dialog_publish_imported_remind);

        setContentView(rootView);

        ViewUtil.findView(R.id.tv_confirm, rootView).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_cancel, rootView).setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = UiUtils.dpToPx(288);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the dialog closes even when no listener was given.
        dismiss();
        if(mListener == null){
            return;
        }
        // The test here is on tv_cancel, so any other clicked view (in practice tv_confirm) counts
        // as the positive choice, onRightBtnClicked(null).
        if(v.getId() == R.id.tv_cancel){
            mListener.onLeftBtnClicked();
        }else{
            mListener.onRightBtnClicked(null);
        }
        // Nulling the listener after the call makes the callback fire at most once. Later clicks
        // only dismiss.
        mListener = null;
    }
}
