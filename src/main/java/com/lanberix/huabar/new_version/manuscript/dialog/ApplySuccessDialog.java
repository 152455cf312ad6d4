/*
 * Builds a titleless dialog from the dialog_painter_apply layout with a title close control.
 * Callers can set its tip text. A tap on its close button is passed to the base dialog's listener
 * as a right-button click.
 */
package com.lanberix.huabar.new_version.manuscript.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public abstract class ApplySuccessDialog extends BaseDialog {

    public TextView tv_apply_tip;

    public ApplySuccessDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public View getDialogContentView() {
        // Views are bound here, so tv_apply_tip stays null until this method has run.
        View contentView = UiUtils.inflateLayout(mContext, R.layout.dialog_painter_apply);
        initView(contentView);
        return contentView;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply_close:
                // The close button is reported as a right-button click with a null argument, and
                // nothing is reported when no listener is set.
                if (mListener != null) {
                    mListener.onRightBtnClicked(null);
                }
                break;
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_apply_close).setOnClickListener(this);
        tv_apply_tip = (TextView) view.findViewById(R.id.tv_apply_tip);
    }

    public void setShowInfo(String info) {
        // Text set before the content view is built is dropped, because the field is still null at
        // that point.
        if (tv_apply_tip != null) {
            tv_apply_tip.setText(info);
        }
    }
}
