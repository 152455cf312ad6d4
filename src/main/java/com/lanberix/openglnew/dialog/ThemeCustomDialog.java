/*
 * Dialog that puts any content inside a shared frame with a title bar. Every constructor runs
 * commonOperate, which inflates the frame, sets the default title text and finds contentLayout.
 * setContentView(View) installs the frame and adds the given view into contentLayout. The two
 * setTitle overloads hide the title or show it again, and other setters change its colour and
 * size.
 */
package com.lanberix.openglnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class ThemeCustomDialog extends Dialog {

    public static final String TAG = "ThemeCustomDialog";
    public Context mContext;
    public LayoutInflater inflater;
    public TextView title;
    public View contentView;
    public LinearLayout contentLayout;

    /**
     * This constructor also runs commonOperate, so title, contentView and contentLayout are set
     * up as with the other constructors.
     */
    public ThemeCustomDialog(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonOperate(context);
    }

    public ThemeCustomDialog(Context context) {
        super(context);
        commonOperate(context);
    }

    public ThemeCustomDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    /**
     * Must run in each constructor before any setter, since title and contentLayout are null until
     * it does.
     */
    private void commonOperate(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.common_dialog, null);
        title = (TextView) contentView.findViewById(R.id.common_title);
        title.setText(R.string.toast_str);
        contentLayout = (LinearLayout) contentView
                .findViewById(R.id.common_content);
    }

    @Override
    public void setContentView(View view) {
        // The frame is always the real content view; each call adds one more child to
        // contentLayout and does not replace an earlier one.
        super.setContentView(contentView);
        contentLayout.addView(view);
    }

    public void setHeaderViewBackGround(int color) {
        title.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int resId) {
        // 0 hides the title, -1 leaves it as it is, and any other id sets the text and shows it.
        if (resId == 0) {
            title.setVisibility(View.INVISIBLE);
        } else if (resId != -1) {
            title.setText(resId);
            title.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String titleStr) {
        // Blank text hides the title, and any other text shows it again.
        if (AppHelper.isBlank(titleStr)) {
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleSize(int size) {
        // TextView.setTextSize treats the value as scaled pixels (sp).
        title.setTextSize(size);
    }
}
