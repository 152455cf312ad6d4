/*
 * Shows a message with a single confirm button, under a reminder title and with no title close
 * button. getDialogContentView creates the views and show(content) fills in the message. Pressing
 * the button dismisses the dialog and calls the listener's right-button callback with null.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 * @className ：OnButtonDialog
 * @description ：带一个按钮的对话框
 */
public class OnButtonDialog extends BaseDialog {

    public TextView mTvContent;
    public TextView mTvButton;

    public OnButtonDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_content_one_button);
        mTvContent = view.findViewById(R.id.tv_msg_content);
        mTvContent.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvButton = view.findViewById(R.id.tv_dialog_button);
        // getMsgTextGravity returns -1 here, so the layout's gravity stays unless a subclass
        // returns a positive value.
        if (getMsgTextGravity() > 0) {
            mTvContent.setGravity(getMsgTextGravity());
        }
        mTvButton.setText(R.string.confirm);
        mTvButton.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.reminder);
    }

    public int getMsgTextGravity() {
        return -1;
    }

    public void show(String content) {
        // Blank content leaves the text already in the view; mTvContent must already exist at this
        // point.
        if (!AppHelper.isBlank(content)) mTvContent.setText(content);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; only the button's id adds the dismiss and the
        // callback.
        super.onClick(v);
        if (v.getId() == R.id.tv_dialog_button) {
            dismiss();
            if (null != mListener) mListener.onRightBtnClicked(null);
        }
    }

    public void setButtonText(String text) {
        // Blank text keeps the default confirm label.
        if (!AppHelper.isBlank(text)) mTvButton.setText(text);
    }

    @Override
    public BaseDialog.OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.shape_dialog_bg_fff;
    }
}
