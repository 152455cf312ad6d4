/*
 * Centered 288dp-wide dialog with a title, an input field, a length tip and confirm and cancel
 * buttons. These are kept in public fields so subclasses can restyle them by overriding initView
 * and calling super first. Only the cancel button gets a click listener here.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;

/**
 * @desc: 画笔输入弹窗
 */

public class PaintInputDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public TextView mTvLength, mTvTitle, mTvConfirm;
    public EditText mEtInput;

    public PaintInputDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        this.mContext = context;
        // initView runs from the constructor, so a subclass override runs before that subclass's
        // own field initializers.
        initView(context);
    }

    public void initView(Context context) {
        View view = UiUtils.inflateLayout(context, R.layout.layout_daily_paint_inputable);
        setContentView(view);
        mTvTitle = ViewUtil.findView(R.id.tv_dialog_title, view);
        mTvLength = ViewUtil.findView(R.id.tv_length_tip, view);
        mTvConfirm = ViewUtil.findView(R.id.tv_confirm, view);
        mEtInput = ViewUtil.findView(R.id.et_user_input, view);
        TextView btnCancel = ViewUtil.findView(R.id.tv_cancel, view);
        btnCancel.setOnClickListener(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UiUtils.dpToPx(288);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        // Every click routed here dismisses the dialog, whichever view it came from.
        dismiss();
    }
}
