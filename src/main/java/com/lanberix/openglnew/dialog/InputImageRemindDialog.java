/*
 * Confirmation dialog built on BaseDialog with two buttons. "Go on" calls the inherited
 * mListener's onRightBtnClicked with null, and "cancel" calls onLeftBtnClicked; either button then
 * dismisses the dialog. The content view is inflated once and cached, and the remaining overrides
 * supply no title, no title close button, no listener of their own and a container height of -3.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class InputImageRemindDialog extends BaseDialog {
    public View view;

    public InputImageRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        // Cached, so repeated calls return the same view and the click listeners are wired only
        // once.
        if (view == null) {
            view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_input_image_remind);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_go_on).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and only then are the buttons routed here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_go_on:
                if (mListener != null) {
                    mListener.onRightBtnClicked(null);
                }
                // Dismissed even when no listener is set.
                dismiss();
                break;
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                dismiss();
                break;
        }
    }

    @Override
    public String getDialogTitle() {
        return null;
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
    public int getContainerHeight() {
        return -3;
    }
}
