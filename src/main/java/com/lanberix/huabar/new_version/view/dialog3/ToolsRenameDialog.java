/*
 * Shows a centered dialog for renaming an item, prefilled with the name passed in, and reports the
 * result to a listener. The constructor inflates the layout and wires the cancel and confirm
 * buttons. The title, hint and listener are set by show(toolType, listener), so that is the call
 * to use. Confirm checks the text first. Either button then dismisses the dialog and calls the
 * listener at most once, clearing it afterwards.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.ViewUtil;
import core.shared.app.ui.utils.InputChecker;
import com.lanberix.huabar.new_version.utils.UiUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 画笔工具重命名dialog
 */

public class ToolsRenameDialog extends Dialog implements View.OnClickListener {
    public EditText mEtToolsRename;
    public TextView mTvTitle;
    /**
     * Selects the title and hint in show(); 1, 2 and 3 are the only handled values.
     */
    public int mToolType = 1;
    public BaseDialog.OnDialogOperateListener mListener;
    public String orgName;

    public ToolsRenameDialog(Context context, String orgName) {
        super(context, R.style.center_dialog_style);
        this.orgName = orgName;
        init(context);
    }

    private void init(Context context) {
        View view = UiUtil.inflate(context, R.layout.layout_dialog_rename_tools);
        setContentView(view);
        mEtToolsRename = (EditText) ViewUtil.findView(R.id.et_tools_rename, view);
        mEtToolsRename.setText(orgName);
        mTvTitle = (TextView) ViewUtil.findView(R.id.tv_remind_title, view);
        ViewUtil.findView(R.id.tv_cancel, view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_confirm, view).setOnClickListener(this);
        getWindow().getAttributes().width = UiUtil.dialogWidth;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            if (mListener == null)
                return;
            mListener.onLeftBtnClicked();
            // Clearing the listener means a later tap cannot report the same dialog twice.
            mListener = null;
        } else {
            String name = mEtToolsRename.getText().toString();
            // A rejected name shows a toast and returns before dismiss(), so the dialog stays open
            // for another try and the listener hears nothing.
            if (InputChecker.isInvalidName(name)) {
                UiUtil.showToast(R.string.please_enter_name_limit_six);
                return;
            }
            dismiss();
            if (mListener == null)
                return;
            // Passes the text exactly as typed, since it is not trimmed here.
            mListener.onRightBtnClicked(name);
            mListener = null;
        }
    }

    public void show(int toolType, BaseDialog.OnDialogOperateListener listener) {
        super.show();
        mToolType = toolType;
        mListener = listener;
        // Any other type leaves whatever title and hint the layout already has.
        if (mToolType == 1) {
            mTvTitle.setText(R.string.tools_rename_paint);
            mEtToolsRename.setHint(R.string.tools_paint_name);
        } else if (mToolType == 2) {
            mTvTitle.setText(R.string.tools_rename_texture);
            mEtToolsRename.setHint(R.string.tools_texture_name);
        } else if (mToolType == 3) {
            mTvTitle.setText(R.string.tools_rename_body_model);
            mEtToolsRename.setHint(R.string.tools_body_model_name);
        }
    }
}
