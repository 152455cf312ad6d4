/*
 * Reuses the comment-reply input dialog to edit a note description of at most 150 characters, with
 * optional @ mentions. show(description, atList) restores the earlier text and mentions, restyles
 * the send button as a confirm button and opens the dialog. Pressing that button checks the text
 * and passes it, with the mention list, to the send listener. setAtEnable can switch @ input off.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.apply.EventBusHelper;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;

import java.util.List;

public class NoteSubmitDescriptionDialog extends NoteCommentReplyDialog implements View.OnClickListener, TextWatcher, OnAtInputListener, DialogInterface.OnDismissListener, Runnable {


    public final int MAX_DESCRIPTION_LENGTH = 150;
    public boolean isAtEnable = true;

    public NoteSubmitDescriptionDialog(@NonNull Context context) {
        super(context);
        setMaxLength(MAX_DESCRIPTION_LENGTH);
    }

    public Editable getContent() {
        return mEditText.getText();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_message_send) {
            String commentContent = mEditText.getText().toString();
            // The checks run in order: unsafe characters give one toast, and spam or a long run of
            // digits give another. Either case keeps the dialog open and sends nothing.
            boolean safeText = AppHelper.isSafeText(commentContent);
            if (!safeText) {
                UiUtils.showShortToastRes(R.string.special_character);
                return;
            } else if (AppHelper.isSpamText(commentContent) || AppHelper.hasLongDigitRun(commentContent)) {
                UiUtils.showShortToastRes(R.string.please_check_words);
                return;
            }
            mEditText.clearFocus();
            AppHelper.hideKeyboard(getContext(), mEditText);
            dismiss();
            // The first argument is always null here; the typed text and the edit text's mention
            // list are passed on.
            if (null != mSendListener)
                mSendListener.sendComment(null, commentContent, mEditText.getAtList());
        } else super.onClick(v);
    }

    @Override
    public void onAtCharacterInput() {
        // With @ disabled, typing @ does not start the parent's mention flow.
        if (!isAtEnable) return;
        super.onAtCharacterInput();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setAtEnable(boolean atEnable) {
        isAtEnable = atEnable;
        if (!isAtEnable) {
            // INVISIBLE keeps the icon's space in the layout.
            mImageAt.setVisibility(View.INVISIBLE);
        } else {
            mImageAt.setVisibility(View.VISIBLE);
        }
    }

    public void show(Editable description, List<UserAt> atList) {
        mTvSend.setText(R.string.confirm);
        mEditText.setHint(R.string.add_note_description);
        mEditText.addAtList(atList);
        mEditText.setAtText(description.toString());
        // Registers with the event bus and makes this dialog its own dismiss listener; run is
        // posted on the edit text 50 ms later.
        EventBusHelper.register(this);
        setOnDismissListener(this);
        mEditText.postDelayed(this, 50);
        mTvSend.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
        mTvSend.setBackgroundDrawable(UiUtils.getDrawable2(R.drawable.shape_bg_rec_29cc88_r5));
        mTvSend.setOnClickListener(this);
        super.show();
    }
}
