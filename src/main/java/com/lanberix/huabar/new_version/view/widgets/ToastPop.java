/*
 * A PopupWindow used like a toast. The inflated layout_custom_toast root must be a TextView, and
 * the window is neither focusable nor touchable. show() sets the text and places the window
 * bottom-center, 60dp above the bottom of the activity's decor view.
 */
package com.lanberix.huabar.new_version.view.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ToastPop extends PopupWindow {
    public Context mContext;
    public TextView contentView;

    public ToastPop(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        contentView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_custom_toast, null, false);
        setBackgroundDrawable(new ColorDrawable());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        // With touch turned off, taps pass through to the window underneath while the message is
        // showing.
        setTouchable(false);
    }

    public void show(Activity activity, String content) {
        contentView.setText(content);
        // Needs the activity's window to be attached, since the decor view anchors the popup.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UiUtils.dpToPx(60));
    }
}
