/*
 * Shows one of two input modes above one or two buttons: a note-title field prefilled from a
 * stored draft, or a reply field with a hint, as chosen by getInputType. The right button hands
 * the typed text to OnContentSettledListener, and it dismisses and notifies
 * OnDialogOperateListener only when that text is not blank. show selects all text in the active
 * field and passes that field to a delayed helper.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public abstract class BaseInputableDialog extends BaseDialog {
    public interface OnContentSettledListener {
        public void onContentSettled(String content);
    }

    /**
     * Any mType other than TYPE_TITLE is treated as a reply.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_REPLY = 1;

    /**
     * mType, noteType and mContentListener are assigned in initView during BaseDialog's
     * constructor. They have no initializers, so Java leaves those values in place after the
     * subclass constructor runs; adding an initializer would reset them.
     */
    public int mType;
    public int noteType;
    public OnContentSettledListener mContentListener;
    public TextView mTvDraftTitle;
    public EditText mEtNoteTitle;
    public EditText mEtReply;

    public BaseInputableDialog(Context context) {
        super(context);
    }

    private void initView(View root) {
        mType = getInputType();
        noteType = getNoteType();
        mContentListener = getContentListener();
        TextView btnLeft = (TextView) root.findViewById(R.id.tv_dialog_btn_left);
        boolean hasLeftBtn = false;
        String leftBtnTxt = getBtnLeftText();
        // Blank left text, as AppHelper.isBlank judges it, hides the left button; the right button
        // is then widened to 260dp with no left margin.
        if (AppHelper.isBlank(leftBtnTxt)) {
            btnLeft.setVisibility(View.GONE);
        } else {
            hasLeftBtn = true;
            btnLeft.setText(leftBtnTxt);
            btnLeft.setOnClickListener(this);
        }

        String rightStr = getBtnRightText();
        TextView btnRight = (TextView) root.findViewById(R.id.tv_dialog_btn_right);
        btnRight.setText(rightStr);
        btnRight.setOnClickListener(this);
        if (!hasLeftBtn) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
            params.width = UiUtils.dpToPx(260);
            params.leftMargin = 0;
        }

        mEtReply = (EditText) root.findViewById(R.id.et_reply);
        // In title mode mEtReply is still looked up but hidden. In reply mode mTvDraftTitle and
        // mEtNoteTitle stay null, which is why the draft setters check for null.
        if (mType == TYPE_TITLE) {
            root.findViewById(R.id.root_note_title_input).setVisibility(View.VISIBLE);
            mEtReply.setVisibility(View.GONE);
            mTvDraftTitle = (TextView) root.findViewById(R.id.tv_draft_title);
            mEtNoteTitle = (EditText) root.findViewById(R.id.et_note_title);
            mEtNoteTitle.setText(AppHelper.getDraftTitle(noteType));
        } else {
            mEtReply.setHint(getReplyHint());
        }
    }

    @Override
    public View getDialogContentView() {
        View root = UiUtils.inflateLayout(mContext,
                R.layout.layout_dialog_content_inputable);

        initView(root);

        return root;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_dialog_btn_left:
            AppHelper.hideKeyboard(getContext(), mEtReply);
            dismiss();
            if (mListener != null) {
                mListener.onLeftBtnClicked();
            }
            break;

        case R.id.tv_dialog_btn_right:
            // The content listener hears the text first, even when it is blank. Blank text then
            // returns early, with no dismiss and no keyboard hiding.
            if (mType == TYPE_TITLE) {
                String text = mEtNoteTitle.getText().toString();
                if (mContentListener != null) {
                    mContentListener.onContentSettled(text);
                }

                if (AppHelper.isBlank(text)) {
                    return;
                }
            } else {
                String replyTxt = mEtReply.getText().toString();
                if (mContentListener != null) {
                    mContentListener.onContentSettled(replyTxt);
                }
                if (AppHelper.isBlank(replyTxt)) {
                    return;
                }
            }
            // Hides the keyboard for whichever field was in use, then dismisses and notifies.
            if (mType == TYPE_TITLE) {
                AppHelper.hideKeyboard(getContext(), mEtNoteTitle);
            } else {
                AppHelper.hideKeyboard(getContext(), mEtReply);
            }

            dismiss();
            if (mListener != null) {
                mListener.onRightBtnClicked(null);
            }
            break;
        }
    }

    /**
     * Does nothing in reply mode, where the title field is null.
     */
    public void setDraftTitle(String draftTitle) {
        if (mEtNoteTitle != null) {
            mEtNoteTitle.setText(draftTitle);
        }
    }

    public void setTvDraftTitle(String tag) {
        if (mTvDraftTitle != null) {
            mTvDraftTitle.setText(tag);
        }
    }

    @Override
    public void show() {
        super.show();

        // Selecting the whole text lets typing replace the prefilled content. In title mode this
        // relies on initView having set mEtNoteTitle.
        if (mType == TYPE_TITLE) {
            Editable expertText = mEtNoteTitle.getText();
            Selection.setSelection(expertText, 0, expertText.length());
            AppHelper.postDelayedAction(mEtNoteTitle);
        } else {
            Editable ea = mEtReply.getText();
            Selection.setSelection(ea, 0, ea.length());
            AppHelper.postDelayedAction(mEtReply);
        }

    }

    @NonNull
    public abstract String getBtnRightText();

    public abstract String getBtnLeftText();

    /**
     * Compared only against TYPE_TITLE, and read once, during construction.
     */
    public abstract int getInputType();

    public abstract int getNoteType();

    @NonNull
    public abstract String getReplyHint();

    public abstract OnContentSettledListener getContentListener();
}
