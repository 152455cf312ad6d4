/*
 * Plain Dialog whose one-argument constructor applies the bottom_dialog_style theme, while the
 * two-argument form passes the given theme straight to Dialog.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;

import com.lanberix.huabar.R;

/**
 * description：num dialog
 */

public class BottomNumDialog extends Dialog {

    public BottomNumDialog(Context context) {
        this(context, R.style.bottom_dialog_style);
    }

    public BottomNumDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
