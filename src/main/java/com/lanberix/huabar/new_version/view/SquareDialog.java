/*
 * Displays a small 150 by 125 dp icon-and-text dialog that can be dismissed by tapping outside it.
 * show(type, text) picks the icon from the type and sets the text. It then posts a
 * DismissDialogTask for this dialog to the main handler 1500 ms ahead before showing.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.adapter.DismissDialogTask;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SquareDialog extends Dialog {
    public static final int TYPE_NET = 0;
    public LinearLayout mContainerView;
    public TextView mTextView;
    public ImageView mImageView;
    public static final int TYPE_REWARD = 1;

    public SquareDialog(Context context) {
        this(context, R.style.square_dialog_style);
    }

    /**
     * init makes the dialog cancelable, so setCancelable has to run after it for the caller's flag
     * to take effect.
     */
    public SquareDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
        setCancelable(cancelable);
    }

    public SquareDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        mContainerView = (LinearLayout) UiUtils.inflateView(R.layout.layout_square_dialog);
        mImageView = (ImageView) mContainerView.findViewById(R.id.iv_square_dialog);
        mTextView = (TextView) mContainerView.findViewById(R.id.tv_square_dialog);
        setContentView(mContainerView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = UiUtils.dpToPx(150);
        dialogParams.height = UiUtils.dpToPx(125);
        dialogWindow.setAttributes(dialogParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * A type other than TYPE_NET or TYPE_REWARD leaves whatever image an earlier call set.
     */
    public void show(int type, String text) {
        if (type == TYPE_NET) {
            mImageView.setImageResource(R.drawable.new_remind_toast_error);
        } else if (type == TYPE_REWARD) {
            mImageView.setImageResource(R.drawable.new_post_success);
        }
        mTextView.setText(text);
        // The delayed task is posted before show(), so the 1500 ms count starts just before the
        // dialog appears.
        UiUtils.getMainHandler().postDelayed(new DismissDialogTask(this), 1500);
        show();
    }
}
