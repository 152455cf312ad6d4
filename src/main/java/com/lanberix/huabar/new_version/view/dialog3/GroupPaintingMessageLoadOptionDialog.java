/*
 * Non-cancelable dialog that offers two ways to load offline messages: a high-speed option and a
 * total option. The listener is passed to show. Each tap on either option calls its method once,
 * dismisses the dialog and drops the listener, so the next show must pass a listener again.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanberix.huabar.new_version.utils.ResourceHelper;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.grouppainting.interfaces.IMessageLoadOptionListener;

/**
 * 功能: 群绘房间加载离线消息的选项列表弹框
 **/
public class GroupPaintingMessageLoadOptionDialog extends Dialog implements View.OnClickListener {

    public IMessageLoadOptionListener mListener;

    public GroupPaintingMessageLoadOptionDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = ResourceHelper.inflate(context, R.layout.layout_dialog_message_load_options);
        setContentView(contentView);
        // Only the two option roots get click handlers, and back or outside touches cannot cancel
        // the dialog, so picking an option is how the user closes it.
        contentView.findViewById(R.id.root_load_type_high_speed).setOnClickListener(this);
        contentView.findViewById(R.id.root_load_type_total).setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ResourceHelper.dialogWidth;
    }

    public void show(IMessageLoadOptionListener listener) {
        // The listener is stored after super.show; a null listener is allowed, and taps then only
        // dismiss.
        super.show();
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_load_type_high_speed:
                if (null != mListener) {
                    mListener.onLoadOptionHighSpeed();
                }
                break;
            case R.id.root_load_type_total:
                if (null != mListener) {
                    mListener.onLoadOptionTotal();
                }
                break;
            default:
                break;
        }
        // Dismissing and clearing happen for any click and only after the callback returns, so the
        // callback runs while the dialog is still showing.
        dismiss();
        mListener = null;
    }
}
