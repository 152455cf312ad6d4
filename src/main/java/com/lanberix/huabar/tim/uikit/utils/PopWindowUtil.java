/*
 * Static helpers for two kinds of popup. One is an AlertDialog with no title that fills the
 * screen, has no dim and no background, and dismisses on outside touch. The other is a PopupWindow
 * that sizes to its content and is placed near the top center of the window that holds an anchor
 * view.
 */
package com.lanberix.huabar.tim.uikit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowUtil {


    public static AlertDialog showDialog(Activity activity) {
        // isDestroyed exists only from API 17, so on older versions the dialog is built without
        // the check. Callers must handle a null return.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return null;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setTitle("");
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setDimAmount(0.0f);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The window is resized and its background is cleared only after show(), so the shown
        // dialog covers the whole screen with no frame.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().setBackgroundDrawable(null);
        return alertDialog;
    }

    public interface EnsureListener {
        void cancel();

        void sure(Object value);
    }

    /**
     * x and y are offsets from the top-center position in the window of the view that is passed
     * in. Focus and outside touch let the popup take key input and close when the user taps
     * elsewhere.
     */
    public static PopupWindow showPopWindow(View popView,View view,int x,int y) {
        PopupWindow popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xaeeeee00);
        popup.setBackgroundDrawable(dw);
        popup.showAtLocation(view, Gravity.TOP | Gravity.CENTER, x, y);
        return popup;
    }
}
