/*
 * Tells the user that publishing a work was denied. The dialog is centred, 288 dp wide, has a
 * single confirm button and makes no callback.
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

/**
 * @desc 作品发布被拒提示对话框
 */
public class PublishDeniedRemindDialog extends Dialog implements View.OnClickListener {

    public PublishDeniedRemindDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView();
    }

    private void initView() {
        View rootView = UiUtils.inflateLayout(getContext(), R.layout.layout_dialog_publish_dynied_remind);

        setContentView(rootView);

        // tv_confirm is the only view wired here.
        ViewUtil.findView(R.id.tv_confirm, rootView).setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = UiUtils.dpToPx(288);
    }

    @Override
    public void onClick(View v) {
        // Nothing is reported back. A caller that needs to know when the reminder closes has to
        // set its own dismiss listener on the dialog.
        dismiss();
    }
}
