/*
 * Shows a bottom-anchored reply bar for a note comment, with an edit text that supports mentions.
 * show(hint) opens it, registers it with EventBus and installs it as its own dismiss listener;
 * 50ms later it clicks into the field and moves the cursor to the end. The at icon opens
 * ChoseContactActivity, and users arriving in UserListResult events while registered are added as
 * mentions, within mMaxLength when that is set. Sending validates the text, closes the dialog and
 * passes mTarget, the text and the mention list to the OnSendCommentListener. Dismissal
 * unregisters from EventBus and forwards to any outside dismiss listener.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.UserListResult;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.model.UserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复对话框
 */
public class NoteCommentReplyDialog extends Dialog implements View.OnClickListener, TextWatcher, OnAtInputListener, DialogInterface.OnDismissListener, Runnable {

    public Context mContext;
    public OnDismissListener mDismissListener;
    public AtEditText2 mEditText;
    public TextView mTvSend;
    public View mImageAt;

    /**
     * The comment being replied to, passed unchanged to sendComment; it stays null if setTarget is
     * never called.
     */
    public Comment mTarget;
    /**
     * 0 means no limit when adding mentions; set by setMaxLength.
     */
    public int mMaxLength;
    public OnSendCommentListener mSendListener;

    public NoteCommentReplyDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        View replyBar = UiUtils.inflateLayout(context, R.layout.layout_note_reply_bar);

        mEditText = (AtEditText2) replyBar.findViewById(R.id.et_with_at);
        mTvSend = (TextView) replyBar.findViewById(R.id.tv_message_send);

        mEditText.addTextChangedListener(this); // 监听输入框的变化
        mEditText.set(this);

        // The send button starts clickable here. afterTextChanged later removes or restores its
        // listener, so onClick still checks for blank text.
        mTvSend.setOnClickListener(this);
        mImageAt = replyBar.findViewById(R.id.iv_add_at);
        mImageAt.setOnClickListener(this);



        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding with MATCH_PARENT width lets the bar span the full width at the
        // bottom. ADJUST_PAN pans the window so the focused field stays visible when the keyboard
        // opens.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = UiUtils.dpToPx(106);
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);

        setContentView(replyBar);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-blank text turns the send button green and clickable; blank text greys it out and
        // removes its listener.
        if (!AppHelper.isBlank(s.toString())) {
            mTvSend.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            mTvSend.setBackgroundDrawable(UiUtils.getDrawable2(R.drawable.shape_bg_rec_29cc88_r5));
            mTvSend.setOnClickListener(this);
        } else {
            mTvSend.setOnClickListener(null);
            mTvSend.setTextColor(UiUtils.getSkinColor(R.color.new_color_CCCCCC));
            mTvSend.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_rec_eee_bccc_r5));
        }
    }

    @Override
    public void onAtCharacterInput() {
        HIntent.create(mContext, ChoseContactActivity.class).putExtra("type", 2).putExtra("subType", 2).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_send:
                String content = mEditText.getText().toString();
                if (AppHelper.isBlank(content)) {
                    UiUtils.showShortToastRes(R.string.reply_not_null);
                    return;
                }
                // Content is checked in order: blank, then spam or long digit runs, then unsafe
                // characters. Each failure shows its own toast and leaves the dialog open.
                boolean spamText = AppHelper.isSpamText(content);
                boolean b = AppHelper.hasLongDigitRun(content);
                if (spamText || b) {
                    UiUtils.showShortToastRes(R.string.please_check_words);
                    return;
                }
                boolean hasForbiddenInput = !AppHelper.isSafeText(content);
                if (hasForbiddenInput) {
                    UiUtils.showShortToastRes(R.string.special_character);
                    return;
                }
                // The keyboard is hidden and the dialog dismissed before the listener is called
                // with the text and the mention list.
                mEditText.clearFocus();
                AppHelper.hideKeyboard(mContext, mEditText);
                dismiss();
                if (null != mSendListener) {
                    mSendListener.sendComment(mTarget, content, mEditText.getAtList());
                }
                break;
            case R.id.view_touchable:
                v.clearFocus();
                mEditText.clearFocus();
                AppHelper.hideKeyboard(mContext, mEditText);

                dismiss();
                break;
            case R.id.iv_add_at:
                onAtCharacterInput();
                break;
        }
    }

    /**
     * Runs on the main thread, and only between show and dismiss, while the dialog is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactSelected(UserListResult event) {
        if (event != null && event.success && !AppHelper.isListEmpty(event.users)) {
            for (UserBean userBean : event.users) {
                // Each user is checked separately, so a long nickname is skipped while later
                // shorter ones may still fit. For example, with mMaxLength 20, 15 characters typed
                // and a mention text of 8, 15 + 8 = 23 > 20, so that user is skipped.
                if (mMaxLength > 0 && (mEditText.getText().length() +
                        UserAt.getAtContent(userBean.getNickName()).length() > mMaxLength)) {
                    continue;
                }
                mEditText.addAt(userBean.getUserJid(), userBean.getNickName());
            }
        }
    }

    /**
     * Ends the EventBus registration made in show and hides the keyboard before forwarding to the
     * outside listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBusHelper.unregister(this);
        AppHelper.hideKeyboard(mContext, mEditText);
        if (null != mDismissListener) mDismissListener.onDismiss(dialog);
    }

    /**
     * setText("") also runs afterTextChanged, which greys out the send button again.
     */
    public void reset() {
        mEditText.setHint(UiUtils.getString2(R.string.write_comment));
        mEditText.clearList();
        mEditText.setText("");
    }

    /**
     * Posted from show. The simulated click focuses the field, removeCallbacks drops any other
     * pending post of this runnable, and the cursor moves to the end of any existing text.
     */
    @Override
    public void run() {
        UiUtils.simulateClick(mEditText);
        mEditText.removeCallbacks(this);
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * Truncates existing text to length, first dropping the first mention that spans index length
     * - 1. It then installs a LengthFilter that replaces any other filters and records the limit.
     * Example: with length 10, 14 characters of text and a mention from 5 to 12, 5 < 9 and 12 > 9,
     * so that mention is removed and characters 10 to 14 are deleted.
     */
    public void setMaxLength(int length) {
        int textLength = mEditText.getText().length();
        if (textLength > length) {
            if (!AppHelper.isListEmpty(mEditText.getAtList())) {
                int position = -1;
                for (int i = 0; i < mEditText.getAtList().size(); i++) {
                    if (mEditText.getAtList().get(i).getLocation() < length - 1
                                && mEditText.getAtList().get(i).getEnd() > length - 1) {
                        position = i;
                        break;
                    }
                }
                if (position > -1) mEditText.getAtList().remove(position);
            }
            mEditText.getText().delete(length, textLength);
        }

        InputFilter inputFilter = new InputFilter.LengthFilter(length);
        mEditText.setFilters(new InputFilter[]{inputFilter});
        mMaxLength = length;
    }

    /**
     * Outside listeners are only stored and called from onDismiss, and only the dialog itself is
     * registered with Dialog, so the EventBus cleanup in onDismiss runs before the outside
     * listener.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != this) {
            mDismissListener = listener;
        } else {
            super.setOnDismissListener(listener);
        }
    }

    public void setOnSendListener(OnSendCommentListener listener) {
        mSendListener = listener;
    }

    public void setTarget(Comment comment) {
        mTarget = comment;
    }

    /**
     * Each show registers with EventBus and re-installs this dialog as its own dismiss listener,
     * so dismissal undoes the registration. run is posted 50ms later to focus the field.
     */
    public void show(String hint) {
        super.show();
        EventBusHelper.register(this);
        setOnDismissListener(this);
        mEditText.setHint(hint);
        mEditText.postDelayed(this, 50L);
    }
}
