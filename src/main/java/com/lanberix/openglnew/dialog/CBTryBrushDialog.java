/*
 * Content for a BaseDialog holding a "do not show again" checkbox whose state is saved to the app
 * settings on every tap. getDialogContentView inflates the layout once, caches it and starts the
 * box unchecked. onClick stores the inverse of the checked state, so ticking the box writes false
 * under key_show_cbtry_brush_dialog.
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

public class CBTryBrushDialog extends BaseDialog {
    public View view;
    public CheckBox rb_not_show;

    public CBTryBrushDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    private void initView(View view) {
        rb_not_show = view.findViewById(R.id.rb_not_show_cbtry_brush);
        rb_not_show.setOnClickListener(this);
        rb_not_show.setChecked(false);
    }

    @Override
    public int getContainerHeight() {
        return -3;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }


    @Override
    public View getDialogContentView() {
        // Inflates only on the first call, so initView and the unchecked reset run once per dialog
        // instance.
        if (view == null) {
            view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_cbtry_brush);
            initView(view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // BaseDialog's click handling runs first, then the checkbox tap is persisted.
        super.onClick(v);
        if (v.getId() == R.id.rb_not_show_cbtry_brush) {
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            editor.putBoolean("key_show_cbtry_brush_dialog", !rb_not_show.isChecked());
            // apply writes the preference asynchronously without blocking the click.
            editor.apply();
        }

    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }
}
