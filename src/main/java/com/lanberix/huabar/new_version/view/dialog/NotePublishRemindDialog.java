/*
 * Builds a two-button reminder dialog from a layout with an icon, a reminder line, a tip line and
 * cancel and confirm buttons, and tells the listener held by the base dialog which button was
 * pressed. getDialogContentView looks up and stores the views, and the chained setters write into
 * them, so the setters only work after that method has run. Either button dismisses the dialog
 * before the listener is called.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class NotePublishRemindDialog extends BaseDialog {

    /**
     * These views are assigned in getDialogContentView and are null until it runs.
     */
    public ImageView mImageIcon;
    public TextView mTvRemind;
    public TextView mTvRemindTip;
    public TextView mTvCancel;
    public TextView mTvConfirm;

    public NotePublishRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_note_publish_remind);
        mImageIcon = (ImageView) view.findViewById(R.id.iv_remind_icon);
        // Default icon, which setRemindIcon can replace.
        mImageIcon.setImageResource(R.drawable.icon_course_remind);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The dialog itself handles both button clicks in onClick.
        mTvCancel.setOnClickListener(this);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvRemind = (TextView) view.findViewById(R.id.tv_remind_text);
        mTvRemindTip = (TextView) view.findViewById(R.id.tv_remind_tip);
        return view;
    }

    public String getLeftText() {
        return mTvCancel.getText().toString();
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so the listener runs while the dialog is already closing;
        // the confirm path always passes null as its argument.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (null != mListener)
                    mListener.onLeftBtnClicked();
                break;
            case R.id.tv_confirm:
                if (null != mListener)
                    mListener.onRightBtnClicked(null);
        }
    }

    /**
     * Each setter returns this so calls can be chained, e.g. setRemind(text).setRightText(label).
     */
    public NotePublishRemindDialog setLeftText(CharSequence leftText) {
        mTvCancel.setText(leftText);
        return this;
    }

    public NotePublishRemindDialog setRemind(CharSequence remind) {
        mTvRemind.setText(remind);
        return this;
    }

    public NotePublishRemindDialog setRemindIcon(Integer resId) {
        mImageIcon.setImageResource(resId);
        return this;
    }

    public NotePublishRemindDialog setRemindTip(CharSequence remindTip) {
        mTvRemindTip.setText(remindTip);
        return this;
    }


    public NotePublishRemindDialog setRightText(CharSequence rightText) {
        mTvConfirm.setText(rightText);
        return this;
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }


}
