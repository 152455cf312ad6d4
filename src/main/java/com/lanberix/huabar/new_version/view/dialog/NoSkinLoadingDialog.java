/*
 * Shows a fixed-size loading dialog whose only content is a message line. The one-argument
 * constructor uses center_dialog_style. show(message) writes the text before displaying, so
 * repeated calls just replace the message.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * 统一的Loading Dialog，只能使用normal skin
 */
public class NoSkinLoadingDialog extends Dialog {

    public TextView mTvMessage;

    public NoSkinLoadingDialog(Context context, int themeId) {
        super(context, themeId);
        init(context);
    }

    private void init(Context context) {
        View dialogView = UiUtils.inflateLayout(context, R.layout.layout_loading_dialog_no_skin);
        setContentView(dialogView);

        mTvMessage = (TextView) dialogView.findViewById(R.id.loading_dialog_message);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置dialog的参数
        attributes.width = UiUtils.dpToPx(300);
        attributes.height = UiUtils.dpToPx(160);
    }

    /**
     * Delegates to the themed constructor, so init runs exactly once.
     */
    public NoSkinLoadingDialog(Context context) {
        this(context, R.style.center_dialog_style);
    }

    public void show(String message) {
        mTvMessage.setText(message);
        show();
    }
}
