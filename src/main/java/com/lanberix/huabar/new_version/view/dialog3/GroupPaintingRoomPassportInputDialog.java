/*
 * Asks for the answer to a room's question: show fills in the question, confirm hands the typed
 * answer to an IDialogOperateListener, and cancel calls its negative method. A TextWatcher keeps
 * the confirm label grey and unclickable while the answer box is empty. The watcher is removed and
 * unlinked from the dialog on every dismiss and re-added on the next show, which also syncs the
 * confirm state with any text left in the box.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import lib.app.main.utils.ViewUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;

public class GroupPaintingRoomPassportInputDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public TextView mTvQuestion;
    public EditText mEtAnswer;
    public TextView mTvConfirm;
    /**
     * Set on each show and cleared after a button click; both callbacks receive null as their
     * first argument.
     */
    public IDialogOperateListener<Void, String> mListener;

    public GroupPaintingRoomPassportInputDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    /**
     * Non-null only while attached to mEtAnswer; onDismiss nulls it, which is how show knows to
     * attach it again.
     */
    public PassportTextWatcher mTextListener;

    private void initView(Context context) {
        View contentView = ResourceHelper.inflate(context, R.layout.layout_dialog_room_passport_input);
        setContentView(contentView);
        mTvQuestion = ViewUtils.findView(R.id.tv_room_question, contentView);
        mEtAnswer = ViewUtils.findView(R.id.et_question_answer, contentView);
        mTvConfirm = ViewUtils.findView(R.id.tv_confirm, contentView);
        mTvConfirm.setOnClickListener(this);
        View cancel = ViewUtils.findView(R.id.tv_cancel, contentView);
        cancel.setOnClickListener(this);

        mEtAnswer.addTextChangedListener(mTextListener = new PassportTextWatcher(this));
        setOnDismissListener(this);
        // Must follow setOnClickListener, which makes the view clickable; in the reverse order,
        // confirm would start clickable with an empty box.
        setConfirmEnable(false);

        Window window = getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ResourceHelper.dialogWidth;

    }

    public void show(String question, IDialogOperateListener<Void, String> dialogOperateListener) {
        // The EditText keeps its text across dismisses, so after re-attaching, one
        // afterTextChanged run syncs confirm, e.g. "abc" left from last time enables it at once.
        if (null == mTextListener) {
            mEtAnswer.addTextChangedListener(mTextListener = new PassportTextWatcher(this));
            afterTextChanged(mEtAnswer.getText());
        }
        super.show();
        mTvQuestion.setText(ResourceHelper.getString(R.string.painting_room_question_, GeneralUtils.convertText(question)));
        mListener = dialogOperateListener;
    }

    private void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            setConfirmEnable(false);
        } else {
            setConfirmEnable(true);
        }
    }

    /**
     * The disabled state is grey and not clickable, so clicks with an empty answer never reach
     * onClick.
     */
    private void setConfirmEnable(boolean enable) {
        if (enable) {
            mTvConfirm.setTextColor(ResourceHelper.getColor(R.color.new_color_29CC88));
        } else {
            mTvConfirm.setTextColor(ResourceHelper.getResourceColor(R.color.new_color_999999));
        }
        mTvConfirm.setClickable(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The answer is sent exactly as typed, with no trimming, so an answer of only
                // spaces counts as non-empty and can be confirmed.
                String answer = mEtAnswer.getText().toString();
                dismiss();
                if (null == mListener) {
                    return;
                }
                mListener.onOperatePositive(null, answer);
                break;
            case R.id.tv_cancel:
                dismiss();
                if (null == mListener) {
                    return;
                }
                mListener.onOperateNegative(null, null);
                break;
            default:
                break;
        }
        // Each show's listener serves a single click.
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the watcher's dialog reference turns any late afterTextChanged into a no-op and
        // drops its link to this dialog.
        if (null != mTextListener) {
            mEtAnswer.removeTextChangedListener(mTextListener);
            mTextListener.dialog = null;
        }
        mTextListener = null;
    }

    /**
     * Static, so it reaches the dialog only through the clearable field and holds no implicit
     * outer reference.
     */
    private static class PassportTextWatcher implements TextWatcher {

        public GroupPaintingRoomPassportInputDialog dialog;

        public PassportTextWatcher(GroupPaintingRoomPassportInputDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Null once onDismiss has unlinked the watcher.
            if (null == dialog) {
                return;
            }
            dialog.afterTextChanged(s);
        }
    }

}
