/*
 * Teen-mode welcome dialog inflated from its own layout, with two buttons. Back presses and
 * touches outside do not dismiss it, and tapping either button does. A width of 270 dp is written
 * to the window's layout attributes when a window exists.
 */
package com.lanberix.huabar.new_version.adolescent;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanberix.huabar.new_version.utils.ResourceHelper;
import lib.app.main.utils.ViewUtils;

import com.lanberix.huabar.R;

/**
 * Description: 青少年模式欢迎对话框
 */
public class AdolescentWelcomeDialog extends Dialog implements View.OnClickListener{
    public AdolescentWelcomeDialog(@NonNull Context context) {
        super(context,R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View root = ResourceHelper.inflate(context, R.layout.layout_dialog_adolescent_welcome);
        setContentView(root);
        View findView = ViewUtils.find(R.id.tv_open_adolescent_model, root);
        findView.setOnClickListener(this);
        View i_know = ViewUtils.find(R.id.tv_i_know, root);
        i_know.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window the width step is skipped.
        if(window == null) return;
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ResourceHelper.dp(270);

    }

    @Override
    public void onClick(View view) {
        // Dismisses before checking which button was tapped, so both buttons close the dialog.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_i_know:
            case R.id.tv_open_adolescent_model:
                break;
        }
    }
}
