/*
 * Non-cancelable dialog that shows a loading message with an initialization percentage; callers
 * show it and then push values through refreshProgress. Width comes from
 * ResourceHelper.dialogWidth and height is 150 dp.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.ResourceHelper;
import lib.app.main.utils.ViewUtils;

import com.lanberix.huabar.R;

/**
 * 播放群绘房间初始化进度条的弹框
 */
public class GroupPaintingInitProgressDialog extends Dialog {

    public TextView mTvLoadingMsg;

    public GroupPaintingInitProgressDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = ResourceHelper.inflate(context, R.layout.layout_dialog_group_painting_init_loading);
        mTvLoadingMsg = ViewUtils.findView(R.id.tv_loading_message, contentView);
        setContentView(contentView);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (null == layoutParams) {
            return;
        }
        layoutParams.width = ResourceHelper.dialogWidth;
        layoutParams.height = ResourceHelper.dp2px(150);
    }

    @Override
    public void show() {
        // Exceptions from Dialog.show are caught and dropped, so a failed show leaves the dialog
        // hidden, and later refreshProgress calls then do nothing.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    public void refreshProgress(int progress) {
        // Ignored until the dialog is showing; the int is formatted into a string resource, e.g.
        // 40 fills the template's placeholder with 40.
        if (null == mTvLoadingMsg || !isShowing()) {
            return;
        }
        mTvLoadingMsg.setText(ResourceHelper.getString(R.string.group_painting_load_progress, progress));
    }

}
