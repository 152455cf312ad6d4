/*
 * Generic text-entry dialog that carries a caller value of type T. Confirm passes (mData, text) to
 * an IDialogOperateListener, and cancel passes (mData, null). InputDialogBuilder writes the title,
 * preset text, hint, button labels and length limit into the views; show(listener) then stores the
 * listener and displays the dialog. A TextWatcher makes confirm clickable only while the field has
 * text. Validation runs either through an OnCheckContentListener or through a blank check plus the
 * limit. Dismissals go to this dialog first and are then forwarded to a listener set by callers.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;
import com.lanberix.huabar.new_version.listeners.OnCheckContentListener;

/**
 * @desc 输入对话框
 */
public class InputDialog<T> extends Dialog implements View.OnClickListener, TextWatcher, DialogInterface.OnDismissListener {
    public TextView mTvTitle;
    public TextView mTvInputLimit;
    public EditText mEtDialogInput;
    public TextView mTvCancel;
    public TextView mTvConfirm;
    /**
     * Maximum input length in chars. A value of 0 or less turns off the length check in onClick,
     * and the builder's default of -1 lands here.
     */
    public int mLengthLimit;

    /**
     * Caller value handed back unchanged to both listener callbacks.
     */
    public T mData;
    public IDialogOperateListener<T, String> mOperateListener;
    public OnDismissListener mOnDismissListener;
    public OnCheckContentListener mContentCheckListener;

    public InputDialog(Context context) {
        super(context, R.style.center_dialog_style);
        init(context);
    }

    private void init(Context context) {
        View rootView = UiUtils.inflateLayout(context, R.layout.layout_dialog_input_enable);
        setContentView(rootView);
        mEtDialogInput = ViewUtil.findView(R.id.et_dialog_input, rootView);
        // tv_confirm gets no click listener in init. afterTextChanged attaches one once the field
        // holds text, so with no preset text confirm does nothing until the user types.
        mEtDialogInput.addTextChangedListener(this);
        mTvTitle = ViewUtil.findView(R.id.tv_dialog_title, rootView);
        mTvInputLimit = ViewUtil.findView(R.id.tv_input_limit, rootView);
        mTvCancel = ViewUtil.findView(R.id.tv_cancel, rootView);
        mTvCancel.setOnClickListener(this);
        mTvConfirm = ViewUtil.findView(R.id.tv_confirm, rootView);
        // super is used because this class overrides setOnDismissListener to store callers'
        // listeners. Calling the override would put this dialog into mOnDismissListener instead of
        // the real dismiss hook.
        super.setOnDismissListener(this);
        Window window = getWindow();
        // With no window, the width keeps the style's default.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = UiUtils.cardWidth;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String str = s.toString();
        // Empty text greys the confirm button and removes its click listener. Any text, even only
        // spaces, makes it green and clickable; blank-only input is caught later in onClick.
        if (TextUtils.isEmpty(str)) {
            mTvConfirm.setTextColor(UiUtils.getSkinColor(R.color.new_color_E5E5E5));
            mTvConfirm.setOnClickListener(null);
        } else {
            mTvConfirm.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
            mTvConfirm.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses first, then reports onOperateNegative(mData, null) once and clears the
        // listener.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            if (mOperateListener == null) {
                return;
            }
            mOperateListener.onOperateNegative(mData, null);
            mOperateListener = null;
        } else if (v.getId() == R.id.tv_confirm) {
            String str = mEtDialogInput.getText().toString();
            // With a custom checker, the length limit is checked first and then the checker
            // decides; blank text is passed to it unchanged. A rejected input keeps the dialog
            // open and shows no message from this class.
            if (mContentCheckListener != null) {
                //有自定义的检查
                if (mLengthLimit > 0 && str.length() > mLengthLimit) {
                    UiUtils.showShortToastRes(R.string.input_char_over_limit);
                    return;
                } else if (!mContentCheckListener.checked(str)) {
                    return;
                }
            } else {
                if (AppUtils.isBlankString(str)) {
                    UiUtils.showShortToastRes(R.string.please_enter_content);
                    return;
                } else if (mLengthLimit > 0 && str.length() > mLengthLimit) {
                    UiUtils.showShortToastRes(R.string.input_char_over_limit);
                    return;
                }
            }
            // Only accepted input dismisses. onOperatePositive gets mData and the untrimmed text,
            // and the listener is then dropped so it fires only once.
            dismiss();
            if (mOperateListener == null) {
                return;
            }
            mOperateListener.onOperatePositive(mData, str);
            mOperateListener = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The watcher is detached on every dismissal, before the caller's listener runs.
        mEtDialogInput.removeTextChangedListener(this);
        if (mOnDismissListener == null) {
            return;
        }
        mOnDismissListener.onDismiss(dialog);
    }

    public InputDialog<T> setContentCheckListener(OnCheckContentListener listener) {
        mContentCheckListener = listener;
        return this;
    }

    /**
     * Overridden so callers' listeners are kept in mOnDismissListener and called from onDismiss,
     * while the Dialog's own dismiss hook stays pointed at this instance.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * The listener is stored before showing and replaces any earlier one. A null listener is
     * allowed and simply skips the callbacks.
     */
    public void show(IDialogOperateListener<T, String> listener) {
        mOperateListener = listener;
        super.show();
    }

    /**
     * Holds values until build(). The title, cancel and confirm labels default to the reminder,
     * cancel and confirm strings, read from resources when the builder is created.
     */
    public static class InputDialogBuilder<T> {
        public Context context;
        public String title = UiUtils.getString2(R.string.reminder);
        public String hint;
        public String inputText;
        public String cancelText = UiUtils.getString2(R.string.cancel);
        public String confirmText = UiUtils.getString2(R.string.confirm);
        public T data;
        /**
         * -1 means no limit: build then hides the limit label and adds no filter. A limit of 0
         * counts as set, so the filter allows zero chars while the onClick check ignores it.
         */
        public int lengthLimit = -1;

        public InputDialogBuilder<T> setData(T data) {
            this.data = data;
            return this;
        }

        public InputDialogBuilder<T> setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        public InputDialogBuilder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public InputDialogBuilder<T> setContext(Context context) {
            // Throws IllegalArgumentException for any non-Activity context, including null, since
            // null is not an instance of Activity.
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("context must be instance of Activity!");
            }
            this.context = context;
            return this;
        }

        public InputDialogBuilder<T> setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputDialogBuilder<T> setLengthLimit(int limit) {
            this.lengthLimit = limit;
            return this;
        }

        public InputDialog<T> build() {
            InputDialog<T> inputDialog = new InputDialog<>(context);
            inputDialog.mData = data;
            // An empty title or hint keeps the layout's own text.
            if (!TextUtils.isEmpty(title)) {
                inputDialog.mTvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(inputText)) {
                // setText triggers afterTextChanged, so a preset name makes confirm clickable at
                // once; the cursor is then moved to the end.
                inputDialog.mEtDialogInput.setText(inputText);
                inputDialog.mEtDialogInput.setSelection(inputText.length());
            }
            if (!TextUtils.isEmpty(hint)) {
                inputDialog.mEtDialogInput.setHint(hint);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                // Button labels are set as hints, not text. An empty label hides that button
                // entirely.
                inputDialog.mTvCancel.setHint(cancelText);
            } else {
                inputDialog.mTvCancel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                inputDialog.mTvConfirm.setHint(confirmText);
            } else {
                inputDialog.mTvConfirm.setVisibility(View.GONE);
            }
            inputDialog.mLengthLimit = lengthLimit;
            // Example: limit 20 installs LengthFilter(20) and fills input_char_length_limit_ with
            // 20, while the default -1 hides mTvInputLimit.
            if (lengthLimit > -1) {
                inputDialog.mEtDialogInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthLimit)});
                inputDialog.mTvInputLimit.setText(UiUtils.getFormattedString(R.string.input_char_length_limit_, lengthLimit));
            } else {
                inputDialog.mTvInputLimit.setVisibility(View.GONE);
            }
            return inputDialog;
        }
    }

    /**
     * InputDialogBuilder under the setter names older callers use: setContent for the preset text,
     * setInputType for the length limit of the name typed.
     */
    public static class Builder<T> extends InputDialogBuilder<T> {

        /**
         * Inherited setters return InputDialogBuilder, which drops the Builder type from the
         * chain; these two setters return Builder to keep it.
         */
        public Builder<T> setContent(String content) {
            setInputText(content);
            return this;
        }

        public Builder<T> setInputType(int lengthLimit) {
            setLengthLimit(lengthLimit);
            return this;
        }

        /**
         * The raw InputDialog return type overrides the generic one, and the annotation suppresses
         * the raw-type warning.
         */
        @Override
        @SuppressWarnings("rawtypes")
        public InputDialog build() {
            return super.build();
        }
    }
}
