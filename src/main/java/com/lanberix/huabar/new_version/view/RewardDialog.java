/*
 * Shows a fixed-width reward dialog where the user either picks one of three preset amounts (25,
 * 100, 666) or types a custom amount. mCurrentOption is the shared state: the preset row handlers
 * highlight a row and set it, while recover, the text watcher, the close icon and the other-amount
 * label reset it to -1. When the reward button is pressed, a non-blank typed amount wins over any
 * preset, and otherwise the selected preset's amount is used. The dialog dismisses itself before
 * passing the amount as a string to the registered OnRewardConfirmedListener.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 *  Description:打赏弹框
 */
public class RewardDialog extends Dialog implements View.OnClickListener, TextWatcher {

    /**
     * Root of the inflated layout; every view below is looked up from it in init.
     */
    public View mContentView;

    /**
     * Each of the three preset rows has an amount label, a unit label, an arrow view and a
     * clickable container. They are kept as matching sets so recover and setChose can be handed
     * one row's views together.
     */
    public TextView tv25;
    public TextView tv100;
    public TextView tv666;
    public TextView tvUnit25;
    public TextView tvUnit100;
    public TextView tvUnit666;
    public View mImageArrowOne;
    public View mImageArrowTwo;
    public View mImageArrowThree;
    public View mView25;
    public View mView100;
    public View mView666;
    public EditText mEtInput;
    public Button mBtnReward;
    /**
     * Indices of the 25, 100 and 666 presets, as stored in mCurrentOption.
     */
    public final int POS_0 = 0;
    public final int POS_1 = 1;
    public final int POS_2 = 2;

    /**
     * Selected preset index, or -1 when no preset is selected (custom amount, cleared or closed).
     * It starts at POS_0, so pressing the button before any other interaction with an empty field
     * reports 25.
     */
    public int mCurrentOption = POS_0;

    public Context mContext;

    public RewardDialog(Context context) {
        this(context, R.style.center_dialog_style);
    }

    /**
     * The context is stored before init runs because init inflates the layout with it.
     */
    public RewardDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout, wires clicks for the three preset rows, the reward button, the close
     * icon and the other-amount label, and registers this dialog as the input's text watcher.
     */
    public void init() {
        mContentView = UiUtils.inflateLayout(mContext, R.layout.dialog_reward_new);
        TextView tv_dialog_title = (TextView) mContentView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(R.string.reward);
        mBtnReward = (Button) mContentView.findViewById(R.id.btn_reward);

        mEtInput = (EditText) mContentView.findViewById(R.id.et_reward_count);
        mEtInput.addTextChangedListener(this);
        tv25 = (TextView) mContentView.findViewById(R.id.tv_25);
        tv100 = (TextView) mContentView.findViewById(R.id.tv_100);
        tv666 = (TextView) mContentView.findViewById(R.id.tv_666);

        tvUnit25 = (TextView) mContentView.findViewById(R.id.tv_unit_25);
        tvUnit100 = (TextView) mContentView.findViewById(R.id.tv_unit_100);
        tvUnit666 = (TextView) mContentView.findViewById(R.id.tv_unit_666);

        mImageArrowOne = mContentView.findViewById(R.id.image_arrow_one);
        mImageArrowTwo = mContentView.findViewById(R.id.image_arrow_two);
        mImageArrowThree = mContentView.findViewById(R.id.image_arrow_three);

        mView25 = mContentView.findViewById(R.id.layout_25);
        mView100 = mContentView.findViewById(R.id.layout_100);
        mView666 = mContentView.findViewById(R.id.layout_666);

        mView25.setOnClickListener(this);
        mView100.setOnClickListener(this);
        mView666.setOnClickListener(this);
        mBtnReward.setOnClickListener(this);
        mContentView.findViewById(R.id.image_dialog_close).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_other_count).setOnClickListener(this);

        // Window attributes are set after setContentView. The width is fixed at 300dp and the
        // height follows the content.
        setContentView(mContentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = UiUtils.dpToPx(300);
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(dialogParams);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_dialog_close:
                // The selection is cleared before dismissing so the dialog carries no preset
                // afterwards.
                mCurrentOption = -1;
                dismiss();
                break;
            case R.id.btn_reward:

                // A typed amount takes priority over the preset selection.
                String count = mEtInput.getText().toString();

                if (!AppHelper.isBlank(count)) {
                    int countNum = Integer.parseInt(count);
                    // Example: "0" is not positive, so the dialog closes with the canceled toast
                    // instead of calling the listener.
                    if (countNum > 0) {
                        dismiss();
                        // The listener is notified only after dismissal and is skipped if none was
                        // set.
                        if (mListener != null)
                            mListener.onReward(count);
                    } else {
                        dismiss();
                        UiUtils.showShortToastRes(R.string.reward_canceled);
                    }
                } else {
                    // An empty field with no preset, as after tapping the other-amount label
                    // without typing, is treated as a canceled reward.
                    if (mCurrentOption == -1) {
                        UiUtils.showShortToastRes(R.string.reward_canceled);
                        dismiss();
                        return;
                    }
                    // Any index other than POS_0 and POS_1 maps to 666, because -1 was handled
                    // above. Example: mCurrentOption 1 sends "100".
                    int resultCount = 0;
                    if (mCurrentOption == POS_0) {
                        resultCount = 25;
                    } else if (mCurrentOption == POS_1) {
                        resultCount = 100;
                    } else {
                        resultCount = 666;
                    }
                    dismiss();
                    if (mListener != null)
                        mListener.onReward(resultCount + "");
                }

                break;
            case R.id.layout_25:
                // Tapping the preset that is already selected deselects it; recover also sets
                // mCurrentOption to -1 and resets the button text.
                if (mCurrentOption == POS_0) {
                    recover(mView25, tv25, tvUnit25, mImageArrowOne);
                } else {
                    // The previous preset is unhighlighted first. mCurrentOption and the button
                    // text must be set after recover, since recover resets both.
                    if (mCurrentOption == POS_1) {
                        recover(mView100, tv100, tvUnit100, mImageArrowTwo);

                    } else if (mCurrentOption == POS_2) {
                        recover(mView666, tv666, tvUnit666, mImageArrowThree);

                    }
                    setChose(mView25, tv25, tvUnit25, mImageArrowOne);
                    mCurrentOption = POS_0;
                    mBtnReward.setText(R.string.reward25);
                }
                break;
            case R.id.layout_100:
                // Same toggle logic as the 25 row, applied to the 100 preset.
                if (mCurrentOption == POS_1) {
                    recover(mView100, tv100, tvUnit100, mImageArrowTwo);

                } else {
                    if (mCurrentOption == POS_0) {
                        recover(mView25, tv25, tvUnit25, mImageArrowOne);

                    } else if (mCurrentOption == POS_2) {
                        recover(mView666, tv666, tvUnit666, mImageArrowThree);
                    }
                    setChose(mView100, tv100, tvUnit100, mImageArrowTwo);

                    mCurrentOption = POS_1;
                    mBtnReward.setText(R.string.reward100);
                }
                break;
            case R.id.layout_666:

                // Same toggle logic as the 25 row, applied to the 666 preset.
                if (mCurrentOption == POS_2) {
                    recover(mView666, tv666, tvUnit666, mImageArrowThree);

                } else {
                    if (mCurrentOption == POS_0) {
                        recover(mView25, tv25, tvUnit25, mImageArrowOne);

                    } else if (mCurrentOption == POS_1) {
                        recover(mView100, tv100, tvUnit100, mImageArrowTwo);

                    }
                    setChose(mView666, tv666, tvUnit666, mImageArrowThree);

                    mCurrentOption = POS_2;
                    mBtnReward.setText(R.string.reward666);
                }
                break;
            case R.id.tv_other_count:
                // Choosing a custom amount clears any highlighted preset and leaves mCurrentOption
                // at -1, so the button then uses the typed text.
                if (mCurrentOption == POS_0) {
                    recover(mView25, tv25, tvUnit25, mImageArrowOne);
                } else if (mCurrentOption == POS_1) {
                    recover(mView100, tv100, tvUnit100, mImageArrowTwo);
                } else if (mCurrentOption == POS_2) {
                    recover(mView666, tv666, tvUnit666, mImageArrowThree);
                }
                mBtnReward.setText(R.string.reward);
                mCurrentOption = -1;
                AppHelper.postDelayedAction(mEtInput);

                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing while a preset is highlighted clears that preset, so the highlight never
        // disagrees with the typed amount. When mCurrentOption is -1 nothing is highlighted, so
        // the block is skipped.
        if (!AppHelper.isBlank(s.toString()) && mCurrentOption != -1) {
            if (mCurrentOption == POS_0) {
                recover(mView25, tv25, tvUnit25, mImageArrowOne);
            } else if (mCurrentOption == POS_1) {
                recover(mView100, tv100, tvUnit100, mImageArrowTwo);
            } else {
                recover(mView666, tv666, tvUnit666, mImageArrowThree);
            }
        }
    }

    /**
     * Callback for a confirmed reward. The dialog always passes exactly one string: the amount as
     * typed or the preset value.
     */
    public interface OnRewardConfirmedListener {
        public void onReward(String... counts);
    }

    public OnRewardConfirmedListener mListener;

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setOnRewardListener(OnRewardConfirmedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Resets one preset row to its unselected look. It also clears mCurrentOption to -1 and
     * restores the plain reward button text.
     */
    public void recover(View va, TextView tv, TextView tva, View vi) {
        va.setBackgroundColor(UiUtils.getColor2(R.color.transparent));
        tv.setTextColor(UiUtils.getColor2(R.color.new_color_666666));
        tva.setTextColor(UiUtils.getColor2(R.color.new_color_666666));
        vi.setVisibility(View.INVISIBLE);
        mCurrentOption = -1;
        mBtnReward.setText(R.string.reward);
    }

    /**
     * Highlights one preset row. Unlike recover, it leaves mCurrentOption and the button text to
     * the caller.
     */
    public void setChose(View va, TextView tv, TextView tva, View vi) {
        va.setBackgroundResource(R.drawable.shape_reward_chosed_bg);
        tv.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        tva.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        vi.setVisibility(View.VISIBLE);
    }
}
