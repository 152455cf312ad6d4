/*
 * Builds a white panel in code with a message and three equal-width buttons, and sets the window
 * width to 300 dp. show(int, String) rewrites the message and both action labels for the given
 * reminder type, so one instance can be reused. Each button click closes the dialog first and then
 * reports to the OnConfirmedListener.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;

/**
 * Asks how a chosen draft goes out. Reminder types 0 and 60 send a draft, 1 and 61 submit one (60 and
 * 61 for long-note drafts). "Edit first" calls onConfirmed(true), "send as it is" onConfirmed(false);
 * cancel only closes the dialog.
 */
public class SendDraftRemindDialog extends Dialog implements View.OnClickListener {
    public TextView mTvMessage;
    public TextView mTvCancel;
    public TextView mTvEdit;
    public TextView mTvSend;
    public OnConfirmedListener mListener;
    public int mRemindType;

    public SendDraftRemindDialog(Context context) {
        super(context, R.style.center_dialog_style);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels with the screen density. Example: density 2
        // gives 32 px of padding and a 600 px wide window.
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTvMessage = new TextView(context);
        mTvMessage.setPadding(padding, padding, padding, padding);
        root.addView(mTvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mTvCancel = new TextView(context);
        mTvCancel.setText("取消");
        mTvEdit = new TextView(context);
        mTvEdit.setText("修改后发送");
        mTvSend = new TextView(context);
        mTvSend.setText("直接发送");
        for (TextView button : new TextView[]{mTvCancel, mTvEdit, mTvSend}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding, 0, padding);
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.getAttributes().width = (int) (300 * density);
        }
    }

    public static boolean isSubmitType(int remindType) {
        // Only 1 and 61 use the submit wording; every other type, 0 and 60 included, gets the send
        // wording.
        return remindType == 1 || remindType == 61;
    }

    /**
     * Shows the question for the draft titled draftTitle.
     */
    public void show(int remindType, String draftTitle) {
        mRemindType = remindType;
        // A null or empty title is shown as a placeholder name.
        String title = draftTitle == null || draftTitle.length() == 0 ? "未命名" : draftTitle;
        boolean submit = isSubmitType(remindType);
        mTvMessage.setText((submit ? "提交草稿「" : "发送草稿「") + title + "」？");
        // The labels are set again on each call because the constructor only sets the send
        // wording.
        mTvEdit.setText(submit ? "修改后提交" : "修改后发送");
        mTvSend.setText(submit ? "直接提交" : "直接发送");
        show();
    }

    public void setOnConfirmedListener(OnConfirmedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every button, cancel included, closes the dialog first. Cancel then reports nothing, and
        // without a listener no button does.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v == mTvEdit) {
            mListener.onConfirmed(true);
        } else if (v == mTvSend) {
            mListener.onConfirmed(false);
        }
    }
}
