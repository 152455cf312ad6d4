/*
 * Notice dialog with a "don't show again" checkbox for the leaf brush. Each click on the checkbox
 * writes the opposite of its new checked state to the app-wide settings under
 * "key_show_leaf_brush_dialog". The content view is inflated once and cached, and the remaining
 * overrides supply no title, no close button, no listener and a height of -3.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class LeafBrushDialog extends BaseDialog{
    public View view;
    public CheckBox rb_not_show;

    public LeafBrushDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        if (view == null) {
            view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_leaf_brush);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        rb_not_show = view.findViewById(R.id.rb_not_show_leaf_brush);
        rb_not_show.setOnClickListener(this);
        // Starts unchecked each time the view is built, whatever value is already stored.
        rb_not_show.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_not_show_leaf_brush:
                SharedPreferences.Editor edit = HuabaApplication.mSettings.edit();
                // Example: ticking the box stores false, and unticking it again stores true.
                edit.putBoolean("key_show_leaf_brush_dialog", !rb_not_show.isChecked());
                // apply updates the in-memory settings at once and writes to disk in the
                // background.
                edit.apply();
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
