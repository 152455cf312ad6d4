/*
 * Shows a delete reminder built on RemindImageDialog, with its own layout and a "don't remind
 * again" checkbox. getDialogContentView restores the checkbox from the "deleteModelRemind"
 * preference, then initView fills in the icon and texts. Each toggle is written back to that
 * preference immediately.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.util2.ViewUtil;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * 删除字模提示弹框
 */
public class DeleteModelRemindDialog extends RemindImageDialog implements CompoundButton.OnCheckedChangeListener {

    public DeleteModelRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_delete_model_remind);
        CheckBox mCbDelete = ViewUtil.findView(R.id.cb_delete_remind, view);
        // The value is restored before the listener is attached, so restoring it does not trigger
        // a write.
        mCbDelete.setChecked(SettingsPrefs.getBooleanPref("deleteModelRemind", false));
        mCbDelete.setOnCheckedChangeListener(this);
        initView(view);
        return view;
    }

    @Override
    public void initView(View contentView) {
        // The parent's setup runs first so its views exist before the setters below use them.
        super.initView(contentView);
        setImageIcon(R.drawable.icon_course_remind);
        setRemindText(UiUtils.getString2(R.string.recover_model_remind));
        setLeftText(UiUtils.getString2(R.string.cancel));
        setRightText(UiUtils.getString2(R.string.confirm));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved on every toggle, whether or not the user then confirms.
        SettingsPrefs.putBooleanPref("deleteModelRemind", isChecked);
    }
}
