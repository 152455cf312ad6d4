/*
 * Frames a content view like CommonDialog, but inflates common_dialog_night, applies no skin
 * drawables, colours or default title text in code, and uses theme_dialog_alert as the default
 * style. Every constructor runs commonOperate before any setter can touch title or contentLayout.
 * setContentView installs the frame and adds the caller's view inside it.
 */
package com.lanberix.huabar.mode;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class CommonDialogNight extends Dialog {
    public LinearLayout contentLayout;
    public View contentView;
    public TextView title;
    public Context mContext;
    public LayoutInflater inflater;
    public static final String TAG = "ContainerDialog";

    public CommonDialogNight(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    /**
     * This constructor also runs commonOperate, so the views are ready for setContentView and
     * setTitle.
     */
    public CommonDialogNight(Context context, boolean cancelable,
                             OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonOperate(context);
    }

    public CommonDialogNight(Context context) {
        super(context, R.style.theme_dialog_alert);
        commonOperate(context);
    }

    private void commonOperate(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.common_dialog_night, null);
        title = (TextView) contentView.findViewById(R.id.common_title);
        contentLayout = (LinearLayout) contentView
                .findViewById(R.id.common_content);
    }

    @Override
    public void setContentView(View view) {
        // Repeated calls reinstall the same frame and add one more child each time.
        super.setContentView(contentView);
        contentLayout.addView(view);
    }

    public void setHeaderViewBackGround(int color) {
        title.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int titleResId) {
        // 0 hides the title but keeps its space; unlike CommonDialog, no value here removes it
        // from the layout, and any other value is a string resource id.
        if (titleResId == 0) {
            title.setVisibility(View.INVISIBLE);
        } else if (titleResId == -1) {
            // -1 leaves the title unchanged
        } else {
            title.setText(titleResId);
        }
    }

    public void setTitle(String string) {
        // A hidden title is never made visible again by a later setTitle.
        if (AppHelper.isBlank(string)) {
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setText(string);
        }
    }

    public void setTitleSize(int titleSize) {
        title.setTextSize(titleSize);
    }
}
