/*
 * Shows a generic two-button confirmation with no title and no close icon. The message comes from
 * getRemindText(), which subclasses can override. Both buttons dismiss the dialog, then notify
 * mListener of a left or right press.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util2.ViewUtil;
import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * Description:
 * <p>通用二次确认弹窗</p>
 */

public class ConfirmDialogV1 extends BaseDialog {

    public ConfirmDialogV1(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        View contentView = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_confirm_v1);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        TextView mTvRemind = ViewUtil.findView(R.id.tv_remind_text, contentView);
        mTvRemind.setText(getRemindText());
        return contentView;
    }

    /**
     * Default message; getDialogContentView reads it once when building the view.
     */
    public CharSequence getRemindText() {
        return "选择\"本地音乐\"将会清除现有录音";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dismisses on every click routed here, before any listener call.
        dismiss();
        if (v.getId() == R.id.tv_cancel && mListener != null) {
            mListener.onLeftBtnClicked();
        }
        if (v.getId() == R.id.tv_confirm && mListener != null) {
            // The right-button callback always receives null.
            mListener.onRightBtnClicked(null);
        }
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public String getDialogTitle() {
        return null;
    }
}
