/*
 * Non-cancelable dialog, 180 dp wide, on a transparent-background style; it shows a single text
 * line that updateTimeProgress replaces.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.ResourceHelper;

import com.lanberix.huabar.R;

/**
 * 功能:进度条形式的弹框
 **/
public class GroupPaintingMessageLoadingDialog extends Dialog {

    public TextView mTvTime;

    public GroupPaintingMessageLoadingDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_trans_bg_style);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = ResourceHelper.inflate(context, R.layout.dialog_group_painting_message_loading);
        setContentView(contentView);
        // Dialog.findViewById searches the content view, so this lookup must come after
        // setContentView.
        mTvTime = findViewById(R.id.tv_message_time);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ResourceHelper.dp2px(180);
    }

    public void updateTimeProgress(String text) {
        // Null or empty text is ignored, leaving the previous text in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mTvTime.setText(text);
    }

}
