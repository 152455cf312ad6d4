/*
 * Bottom-anchored text input dialog: construction ends in init, which inflates the input layout,
 * focuses its text field and raises the keyboard, then pins the window to the screen bottom at
 * full width before setting the inflated view as content.
 */
package com.lanberix.huabar.new_version.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

public class InputDialog extends AlertDialog {

    public InputDialog(Context context) {
        this(context, -1);
    }

    public InputDialog(Context context, int theme) {
        super(context, R.style.theme_dialog_null_bg);

        init();
    }

    private void init() {
        View inputView = UiUtil.inflate(R.layout.layout_dialog_input);
        EditText inputEt = (EditText) inputView.findViewById(R.id.dialog_input_et);
        View v = inputView.findViewById(R.id.input_root);

        inputEt.requestFocus();
        inputEt.setFocusable(true);
        //pop up the keyboard automatically
        PGUtil.popInputAuto(inputEt);

        // The window is set up here, before setContentView, so its gravity and width apply to the
        // whole dialog.
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The same window params object is also given to the input_root view as its layout params.
        v.setLayoutParams(params);
        win.setAttributes(params);
        setContentView(inputView);
    }
}
