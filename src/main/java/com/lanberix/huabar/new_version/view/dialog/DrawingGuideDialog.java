/*
 * Shows a three-step drawing guide in a dialog fragment that cannot be cancelled and has a single
 * button to move through the steps. mCurrentState picks which statement and button label setText
 * shows, and each click raises it until step 3, where the click notifies onDismissListener and
 * closes the dialog. Entering step 2 disables the button and posts the fragment itself as a
 * Runnable once a second, so run counts mTimer down on the label and re-enables the button when it
 * reaches zero.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class DrawingGuideDialog extends DialogFragment implements View.OnClickListener, Runnable {

    public TextView mTvContent, mTvNext;
    /**
     * Seconds the step-2 button stays disabled: starting at 3 the label reads (3), then (2), then
     * (1) at one-second ticks, and the button unlocks on the third tick.
     */
    public int mTimer = 3;
    public String STATEMENT1 = "";
    public String STATEMENT2 = "";
    public String STATEMENT3 = "";
    public int mCurrentState = 1;
    public PopupWindow.OnDismissListener onDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.center_dialog_style);
        // The statements are read once here so that the first setText in onViewCreated and every
        // later step reuse them.
        STATEMENT1 = UiUtils.getString2(R.string.drawing_guide_statement1);
        STATEMENT2 = UiUtils.getString2(R.string.drawing_guide_statement2);
        STATEMENT3 = UiUtils.getString2(R.string.drawing_guide_statement3);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_main_guide, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvContent = (TextView) view.findViewById(R.id.tv_remind_content);
        mTvNext = (TextView) view.findViewById(R.id.tv_next_step);
        mTvNext.setOnClickListener(this);
        setText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not cancelable, so neither the back key nor an outside touch can skip the guide; the
        // final click is the only exit in this class.
        getDialog().setCancelable(false);
        // The width is two thirds of the screen, so a 1080 px screen gives a 720 px dialog, with
        // the height wrapping the content.
        getDialog().getWindow().setLayout(UiUtils.getScreenWidth() * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setText() {
        if (mCurrentState == 1) {
            mTvContent.setText(STATEMENT1);
            mTvNext.setText(R.string.drawing_guide_button1);
        }
        if (mCurrentState == 2) {
            mTvContent.setText(STATEMENT2);
            mTvNext.setBackgroundResource(R.drawable.shape_bg_80999999_r4);
            mTvNext.setText(UiUtils.getString2(R.string.drawing_guide_button2).concat("(").concat(String.valueOf(mTimer)).concat(")"));
            // Starts the countdown, and setClickable(false) keeps a click from leaving step 2
            // while it runs.
            mTvNext.postDelayed(this, 1000);
            mTvNext.setClickable(false);
        }
        if (mCurrentState == 3) {
            mTvContent.setText(STATEMENT3);
            mTvNext.setText(R.string.drawing_guide_button3);
        }
    }

    @Override
    public void onClick(View view) {
        if (mCurrentState == 3) {
            // The listener runs before dismiss, and this final click is its only caller here.
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
            dismiss();
            return;
        }
        // Steps 1 and 2 advance, and setText then draws the new step.
        mCurrentState++;
        setText();
    }

    @Override
    public void run() {
        mTimer--;
        if (mTimer == 0) {
            mTvNext.setBackgroundResource(R.drawable.shape_bg_29cc88_r4);
            mTvNext.setText(R.string.drawing_guide_button2);
            mTvNext.setClickable(true);
            mTvNext.removeCallbacks(this);
        } else {
            // Reposting on each tick keeps one update per second until mTimer reaches zero.
            mTvNext.postDelayed(this, 1000);
            mTvNext.setText(UiUtils.getString2(R.string.drawing_guide_button2).concat("(").concat(String.valueOf(mTimer)).concat(")"));
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }
}
