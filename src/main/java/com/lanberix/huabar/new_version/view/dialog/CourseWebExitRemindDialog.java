/*
 * Reuses AccountBindPhoneDialog's content view for a prompt about leaving a course page, replacing
 * its icon, message and confirm label. show(msg) replaces the default message before showing.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;

/**
 * Description:
 * <p>退出课程h5页面提示弹窗</p>
 */

public class CourseWebExitRemindDialog extends AccountBindPhoneDialog {

    public TextView mTvRemind;

    public CourseWebExitRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        View contentView = super.getDialogContentView();
        ImageView mIvRemind = contentView.findViewById(R.id.iv_remind_icon);
        mIvRemind.setImageResource(R.drawable.icon_course_remind);
        mTvRemind = contentView.findViewById(R.id.tv_remind_text);
        mTvRemind.setText(R.string.whether_exit_course);
        TextView mTvConfirm = contentView.findViewById(R.id.tv_confirm);
        mTvConfirm.setText(R.string.confirm);
        return contentView;
    }

    public void show(CharSequence msg) {
        // Depends on mTvRemind having been set by getDialogContentView before this call.
        mTvRemind.setText(msg);
        super.show();
    }
}
