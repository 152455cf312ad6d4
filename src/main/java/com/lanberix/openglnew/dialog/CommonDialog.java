/*
 * Builds a dialog from a shell layout with a title bar and a content container, and puts the
 * caller's view inside that container. The two public constructors run the shared setup, which
 * inflates the shell, finds the title and container, and sets a default title string. The setTitle
 * overloads then hide or replace that title. setContentView shows the shell as the dialog's
 * content and appends the given view to its container.
 */
package com.lanberix.openglnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.PGUtil;

/**
 * 通用dialog框架，先搭出大的框架，然后再根据具体添加其他内容
 */
public class CommonDialog extends Dialog {
    private static final String TAG = "CommonDialog";
    protected LinearLayout contentLayout;
    private Context mContext;
    protected View contentView;
    private TextView title;
    private LayoutInflater inflater;

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    public CommonDialog(Context context) {
        super(context);
        commonOperate(context);
    }

    private void commonOperate(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // The shell is inflated with no parent, so it becomes part of the dialog only when
        // setContentView hands it to the dialog.
        contentView = inflater.inflate(R.layout.common_dialog, null);
        title = (TextView) contentView.findViewById(R.id.common_title);
        title.setText(R.string.toast_str);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.common_content);
    }

    /**
     * 设置顶部背景颜色
     *
     * @param color 颜色
     */
    public void setHeaderViewBackGround(int color) {
        title.setBackgroundColor(color);
    }

    /**
     * 设置标题
     *
     * @param titleStr int
     */
    @Override
    public void setTitle(int titleStr) {
        // A value of 0 hides the title, -1 keeps the current text, and any other value is used as
        // a string resource id.
        if (titleStr == 0)
            title.setVisibility(View.INVISIBLE);
        else if (titleStr != -1)
            title.setText(titleStr);
    }

    /**
     * set title size
     * @param size size
     */
    public void setTitleSize(int size) {
        title.setTextSize(size);
    }

    /**
     * 设置标题
     *
     * @param titleStr String
     */
    public void setTitle(String titleStr) {
        if (PGUtil.isStringNull(titleStr))
            title.setVisibility(View.INVISIBLE);
        else
            title.setText(titleStr);
    }


    /**
     * 添加内容布局
     */
    @Override
    public void setContentView(View view) {
        // The dialog shows the shell, and the given view is placed in its content container below
        // the title.
        super.setContentView(contentView);
        contentLayout.addView(view);
    }
}
