/*
 * Builds a two-button reminder dialog with a title and a message, configured through RemindBuilder
 * or its alias subclass Builder. The dialog is created only when RemindBuilder.show() runs. The
 * builder writes its values straight into the dialog's public views and fields, then shows it. A
 * left click calls onLeftBtnClicked and a right click calls onRightBtnClicked with the builder's
 * extras; both dismiss first. Any dismissal, including back or an outside touch, is forwarded to
 * the optional outer dismiss listener.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.util2.ViewUtil;
import app.util.AppContext;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class OperationRemindDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Cleared after either button click, so one show delivers at most one button callback.
     */
    public BaseDialog.OnDialogOperateListener mListener;

    /**
     * Kept separate because the dialog registers itself as its own dismiss listener in init.
     * Callers attach theirs here; calling setOnDismissListener on the dialog would replace the
     * forwarding.
     */
    public DialogInterface.OnDismissListener mOuterDismissListener;

    /**
     * Opaque payload handed back unchanged to onRightBtnClicked; the left button does not receive
     * it.
     */
    public Object mExtras;

    public TextView mTvTitle;

    public TextView mTvRemindContent;

    public TextView mTvLeftButton;

    public TextView mTvRightButton;


    public OperationRemindDialog(Context context) {
        super(context, R.style.center_dialog_style);
        init(context);
    }

    private void init(Context context) {
        View view = AppContext.inflateLayout(context, R.layout.layout_dialog_tip_remind);
        setContentView(view);
        mTvTitle = ViewUtil.findView(R.id.tv_remind_title, view);
        mTvRemindContent = ViewUtil.findView(R.id.tv_remind_content, view);
        mTvLeftButton = ViewUtil.findView(R.id.tv_cancel, view);
        mTvRightButton = ViewUtil.findView(R.id.tv_confirm, view);
        mTvLeftButton.setOnClickListener(this);
        mTvRightButton.setOnClickListener(this);
        // Routes every dismissal through onDismiss, which is what lets mOuterDismissListener see
        // back-key and outside-touch closes as well as button closes.
        setOnDismissListener(this);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        // Only the width is changed, in place on the window attributes, to the shared card width;
        // the height stays as the style gives it.
        window.getAttributes().width = AppContext.cardWidth;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                if (null != mListener) {
                    mListener.onLeftBtnClicked();
                }
                break;
            }
            case R.id.tv_confirm: {
                dismiss();
                if (null != mListener) {
                    mListener.onRightBtnClicked(mExtras);
                }
                break;
            }
        }
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != mOuterDismissListener) {
            mOuterDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Holds plain settings until show(). Title, cancel and confirm texts default to string
     * resources, cancelable defaults to true and spans are off. A blank text hides its view, so
     * setCancelText("") gives a single-button dialog.
     */
    public static class RemindBuilder {

        public BaseDialog.OnDialogOperateListener listener;

        public String title;

        public CharSequence message;

        public String cancelText, confirmText;

        public Context context;

        public DialogInterface.OnDismissListener dismissListener;

        public boolean cancelable;

        public Object extras;

        public boolean spanEnabled;

        public RemindBuilder() {
            // Defaults are read when the builder is constructed, so a caller who wants no title
            // must set it to a blank string explicitly.
            title = AppContext.getString2(R.string.reminder);
            cancelText = AppContext.getString2(R.string.cancel);
            confirmText = AppContext.getString2(R.string.confirm);
            cancelable = true;
            spanEnabled = false;
        }

        public RemindBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public RemindBuilder setSpanEnabled(boolean spanEnabled) {
            this.spanEnabled = spanEnabled;
            return this;
        }

        public RemindBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public RemindBuilder setListener(BaseDialog.OnDialogOperateListener listener) {
            this.listener = listener;
            return this;
        }

        public RemindBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public RemindBuilder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public RemindBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public RemindBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RemindBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public void show() {
            // Without a context nothing is created and the call returns silently, so setContext or
            // setActivity is required.
            if (null == context) {
                return;
            }
            OperationRemindDialog dialog = new OperationRemindDialog(context);
            // A blank title hides the title view entirely instead of leaving an empty line.
            if (!AppUtils.isBlankString(title)) {
                dialog.mTvTitle.setText(title);
            } else {
                dialog.mTvTitle.setVisibility(View.GONE);
            }
            // A null message is shown as empty text, so the content view keeps its place.
            if (null != message) {
                dialog.mTvRemindContent.setText(message);
            } else {
                dialog.mTvRemindContent.setText("");
            }
            // Lets clickable spans inside the message respond to taps. The transparent highlight
            // keeps a tapped link from drawing a colored background.
            if (spanEnabled) {
                SpanUtil.enableLinkMovement(dialog.mTvRemindContent);
                dialog.mTvRemindContent.setHighlightColor(Color.TRANSPARENT);
            }
            // Each button is checked on its own. For example, setCancelText(null) with the default
            // confirm text leaves only the right button visible.
            if (!AppUtils.isBlankString(cancelText)) {
                dialog.mTvLeftButton.setText(cancelText);
            } else {
                dialog.mTvLeftButton.setVisibility(View.GONE);
            }
            if (!AppUtils.isBlankString(confirmText)) {
                dialog.mTvRightButton.setText(confirmText);
            } else {
                dialog.mTvRightButton.setVisibility(View.GONE);
            }
            dialog.mListener = listener;
            dialog.mExtras = extras;
            // One flag controls both the back key and the outside-touch close, so they are always
            // enabled or disabled together.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.mOuterDismissListener = dismissListener;
            dialog.show();
        }
    }

    /**
     * RemindBuilder under the setter names some callers use (buttons as left/right, listeners by
     * role).
     */
    public static class Builder extends RemindBuilder {

        public Builder setActivity(Context activity) {
            setContext(activity);
            return this;
        }

        public Builder setLeftButtonText(String text) {
            setCancelText(text);
            return this;
        }

        public Builder setRightButtonText(String text) {
            setConfirmText(text);
            return this;
        }

        public Builder setOnOperateListener(BaseDialog.OnDialogOperateListener listener) {
            setListener(listener);
            return this;
        }

        /**
         * Both setConfirmListener and setOnOperateListener store the same single listener, so
         * whichever is called last wins.
         */
        public Builder setConfirmListener(BaseDialog.OnDialogOperateListener listener) {
            setListener(listener);
            return this;
        }

        /**
         * This sets the builder's dismiss listener, which becomes mOuterDismissListener; it does
         * not replace the dialog's own forwarding listener.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            setDismissListener(listener);
            return this;
        }
    }

}
