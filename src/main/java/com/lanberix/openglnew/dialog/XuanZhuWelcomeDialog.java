/*
 * Welcome dialog with a reminder text, an underlined link to a course page and a "don't show
 * again" checkbox. Each click on the checkbox stores the opposite of its new state under
 * "key_show_welcome_dialog" in the app-wide settings; the link opens CourseWebActivity and leaves
 * the dialog open. The content view is inflated once and cached, and the overrides supply no
 * listener, no title, no close button and a height of -3.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.course.CourseWebActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class XuanZhuWelcomeDialog extends BaseDialog {
    public View view;
    public TextView tv_remind_text;
    public TextView tv_jump_course;
    public CheckBox rb_not_show;

    public XuanZhuWelcomeDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        if (view == null) {
            view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_xuanzhu_welcome);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        tv_remind_text = view.findViewById(R.id.tv_remind_text);
        tv_jump_course = view.findViewById(R.id.tv_jump_course);
        rb_not_show = view.findViewById(R.id.rb_not_show);
        rb_not_show.setOnClickListener(this);
        // Starts unchecked each time the view is built, whatever value is already stored.
        rb_not_show.setChecked(false);
        tv_jump_course.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // turned on again on the next line.
        tv_jump_course.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_jump_course.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_not_show:
                SharedPreferences.Editor edit = HuabaApplication.mSettings.edit();
                // Example: ticking the box stores false, so the welcome dialog is marked not to be
                // shown.
                edit.putBoolean("key_show_welcome_dialog", !rb_not_show.isChecked());
                edit.apply();
                break;
            case R.id.tv_jump_course:
                HIntent.from(mContext, CourseWebActivity.class).start();
                break;

        }
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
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
    public int getContainerHeight() {
        return -3;
    }

    /**
     * Call this only after getDialogContentView has run; until then tv_remind_text is null.
     */
    public void setRemindText(String remindText) {
        tv_remind_text.setText(remindText);
    }
}
