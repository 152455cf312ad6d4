/*
 * Frames any content view in a shared layout from common_dialog, with a skinned background, a
 * title bar whose text starts as toast_str, and a content area. Every constructor runs
 * commonOperate, so the views exist before any setter is called. setContentView then installs the
 * frame and puts the caller's view into its content area.
 */
package com.lanberix.huabar.mode;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class CommonDialog extends Dialog {
    public LinearLayout contentLayout;
    public View contentView;
    public TextView title;
    public Context mContext;
    public LayoutInflater inflater;
    public static final String TAG = "CommonDialog";

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    /**
     * This constructor also runs commonOperate, so contentView, title and contentLayout are set
     * up as with the other constructors.
     */
    public CommonDialog(Context context, boolean cancelable,
                        OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonOperate(context);
    }

    public CommonDialog(Context context) {
        super(context, R.style.center_dialog_style);
        commonOperate(context);
    }

    private void commonOperate(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.common_dialog, null);
        contentView.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_dialog_bg_fff));
        title = (TextView) contentView.findViewById(R.id.common_title);
        title.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_dialog_title_bg_29cc88));
        title.setTextColor(UiUtils.getSkinColor(R.color.color_dialog_title_FFFFFF));
        title.setText(R.string.toast_str);
        contentLayout = (LinearLayout) contentView
                .findViewById(R.id.common_content);
    }

    @Override
    public void setContentView(View view) {
        // Each call installs the frame again and appends another child, so two calls show both
        // views stacked; passing a view that already has a parent throws.
        super.setContentView(contentView);
        contentLayout.addView(view);
    }

    public void setHeaderViewBackGround(int color) {
        title.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int titleResId) {
        // 0 hides the title but keeps its space, -1 removes it from the layout, and any other
        // value is used as a string resource id. Visibility is never restored, so text set after
        // hiding stays unseen.
        if (titleResId == 0) {
            title.setVisibility(View.INVISIBLE);
        } else if (titleResId == -1) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleResId);
        }
    }

    public void setTitle(String string) {
        // When AppHelper.isBlank accepts the string, the title is hidden with its space kept.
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
