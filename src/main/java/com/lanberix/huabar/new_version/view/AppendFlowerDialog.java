/*
 * A 300 by 300 dp dialog where the user picks a flower count on a seek bar. Up to the secondary
 * mark the flowers cost points only; above it the user moves to a second panel to confirm an
 * exchange paid in coins and points. Callers set the range with setMax and the points-only part
 * with setSecondaryProgress, which also moves the thumb there. The seek bar listener keeps the
 * button tag, button text and cost line in step with the count. onClick reads that tag to pick a
 * path, checks the stored points or coins from SettingsPrefs, and reports the result through
 * OnAppendFlowerListener before dismissing.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.adapter.ExchangeCostListener;
import app.dialog.adapter.FlowerCountAdapter;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.view.pickers.common.LineConfig;
import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

public class AppendFlowerDialog extends Dialog implements View.OnClickListener {
    /**
     * Upper bound of the seek bar, stored by setMax.
     */
    public int mTotalCount = 0;
    /**
     * Count at and below which flowers cost only points; set by setSecondaryProgress and used as
     * the split point in every cost formula below.
     */
    public int mSecondaryCount = 0;
    public Context mContext;
    public SeekBar mSeekBar;
    public TextView mTvSeekCount;
    public TextView mTvReminder, mTvReminder1, mTvCostDetail;
    public Button mBtnFlower, mBtnExchangeFlower;

    public View mSeekbarRoot, mExchangeCountRoot;

    public OnAppendFlowerListener mListener;

    public WheelView mFlowerCountWheel;
    /**
     * Flowers the stored coins can pay for at 5 coins each, using integer division, so 23 coins
     * gives 4.
     */
    public int mCurrentEnableCount;
    /**
     * Flowers above the secondary count that the exchange panel asks for, fixed when the reward
     * button switches panels.
     */
    public int mChoseExchangeCount = 0;

    /**
     * Stays null when the sound-effects preference is off, so the seek bar callback skips the
     * vibration.
     */
    public Vibrator mVibrator;

    public AppendFlowerDialog(Context context) {
        this(context, R.style.center_dialog_style);
    }

    public AppendFlowerDialog(Context context, int style) {
        super(context, style);
        mContext = context;
        init();
    }

    private void init() {
        if (SettingsPrefs.getBooleanPref("sount_effects", true)) {
            mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        View view = UiUtils.inflateLayout(mContext, R.layout.dialog_add_flower_new);
        view.findViewById(R.id.flower_dialog_close).setOnClickListener(this);
        mSeekbarRoot = view.findViewById(R.id.flower_dialog_seek_bar_root);
        mExchangeCountRoot = view.findViewById(R.id.flower_dialog_exchange_root);
        mTvCostDetail = (TextView) view.findViewById(R.id.flower_dialog_cost_detail);
        mTvSeekCount = (TextView) view.findViewById(R.id.flower_dialog_seek_count);
        mSeekBar = (SeekBar) view.findViewById(R.id.flower_dialog_seek_bar);
        mBtnExchangeFlower = (Button) view.findViewById(R.id.btn_exchange_flower);
        mBtnExchangeFlower.setOnClickListener(this);
        mBtnFlower = (Button) view.findViewById(R.id.btn_reward_flower);
        mBtnFlower.setOnClickListener(this);
        mTvReminder = (TextView) view.findViewById(R.id.flower_count_remind);
        mFlowerCountWheel = (WheelView) view.findViewById(R.id.flower_dialog_wheel_view);

        mTvReminder1 = (TextView) view.findViewById(R.id.flower_count_remind1);

        setContentView(view);
        // Coins are read once at construction, and mCurrentEnableCount is not refreshed
        // afterwards.
        int coins = SettingsPrefs.getIntPref("my_coins", 0);
        mCurrentEnableCount = coins / 5;

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Vibrates for 100 ms on every progress change, including changes made from code.
                if (mVibrator != null)
                    mVibrator.vibrate(100);
                mTvSeekCount.setText(progress + "");
                // Above the secondary count the extra flowers need coins. With mSecondaryCount 3
                // and progress 5 the line shows 10 coins and 3*2 + 2*20 = 46 points, and the tag
                // marks the button as leading to the exchange panel.
                if (progress > mSecondaryCount) {
                    mBtnFlower.setTag(R.id.btn_reward_flower, true);
                    mBtnFlower.setText(R.string.click_to_exchange);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    mTvReminder1.setText(builder
                            .append(UiUtils.createSkinColoredText(UiUtils.getString2(R.string.append), R.color.new_color_999999))
                            .append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._flowers, progress), R.color.new_color_29CC88))
                            .append(UiUtils.createSkinColoredText(UiUtils.getString2(R.string._cost), R.color.new_color_999999))
                            .append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._coins, (progress - mSecondaryCount) * 5), R.color.new_color_29CC88))
                            .append(" ")
                            .append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._points, mSecondaryCount * 2 + (progress - mSecondaryCount) * 20), R.color.new_color_29CC88))
                    );
                } else {

                    // At or below the secondary count the cost is 2 points per flower, so progress
                    // 4 shows 8 points.
                    mBtnFlower.setTag(R.id.btn_reward_flower, false);
                    mBtnFlower.setText(R.string.append);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    mTvReminder1.setText(builder
                            .append(UiUtils.createSkinColoredText(UiUtils.getString2(R.string.append), R.color.new_color_999999))
                            .append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._flowers, progress), R.color.new_color_29CC88))
                            .append(UiUtils.createSkinColoredText(UiUtils.getString2(R.string._cost), R.color.new_color_999999))
                            .append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._points, progress * 2), R.color.new_color_29CC88))
                    );
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The size is applied after setContentView, making the window 300 dp square.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = UiUtils.dpToPx(300);
        lp.height = UiUtils.dpToPx(300);
        window.setAttributes(lp);

        initWheelView();
    }

    private void initWheelView() {
        // Both the adapter and the pick listener receive this dialog itself rather than separate
        // values.
        FlowerCountAdapter adapter = new FlowerCountAdapter(this);
        mFlowerCountWheel.setAdapter(adapter);
        LineConfig config = new LineConfig();
        // Hides the wheel's divider lines and stops scrolling from wrapping from the last item to
        // the first.
        config.setVisible(false);
        mFlowerCountWheel.setLineConfig(config);
        mFlowerCountWheel.setCanLoop(false);
        mFlowerCountWheel.setOnItemPickListener(new ExchangeCostListener(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.flower_dialog_close:
                dismiss();
                break;
            case R.id.btn_reward_flower:
                // This tag is only written in onProgressChanged. Until that callback runs it is
                // unset, which means no exchange is needed.
                boolean isNeedExchange = Boolean.TRUE.equals(mBtnFlower.getTag(R.id.btn_reward_flower));
                // The label is empty until onProgressChanged runs, so the count is read from the
                // seek bar itself.
                int total = mSeekBar.getProgress();
                // Direct path: refuses zero flowers and any count whose cost at 2 points each
                // exceeds the stored points (6 flowers with 10 points is refused), then hands the
                // total to the listener.
                if (!isNeedExchange) {
                    if (total == 0) {
                        UiUtils.showShortToastRes(R.string.can_not_zero_flower);
                        return;
                    }
                    if (total * 2 > SettingsPrefs.getIntPref("my_points", 0)) {
                        UiUtils.showShortToastRes(R.string.points_not_enough);
                        return;
                    }
                    if (mListener != null)
                        mListener.onAppendFlower(total);
                    dismiss();
                } else {
                    // Exchange path: only the flowers above the secondary count are bought, so
                    // progress 5 with secondary 3 gives 2. The wheel is set to index count minus
                    // one, and the seek bar panel is swapped for the exchange panel.
                    mChoseExchangeCount = mSeekBar.getProgress() - mSecondaryCount;
                    mFlowerCountWheel.setCurrentItem(mChoseExchangeCount - 1);
                    mSeekbarRoot.setVisibility(View.GONE);
                    mExchangeCountRoot.setVisibility(View.VISIBLE);

                    mTvReminder.setText(R.string.exchange_instruction);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // Shows the exchange cost as 5 coins and 20 points per chosen flower, so 2
                    // flowers read as 10 coins and 40 points.
                    builder.append(UiUtils.createSkinColoredText(UiUtils.getString2(R.string.need_cost), R.color.new_color_999999))
                            .append(UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string.exchange_cost, mChoseExchangeCount * 5, mChoseExchangeCount * 20), R.color.new_color_29CC88));
                    mTvCostDetail.setText(builder);
                }
                break;
            case R.id.btn_exchange_flower:
                // When the coins cannot pay for the chosen count, the dialog closes and opens
                // MyAccountActivity with click_type 0 instead of reporting an exchange.
                if (mChoseExchangeCount > mCurrentEnableCount) {
                    UiUtils.showShortToastRes(R.string.coin_is_not_enough);
                    dismiss();
                    intent = new Intent(mContext, MyAccountActivity.class);
                    intent.putExtra("click_type", 0);
                    mContext.startActivity(intent);
                    return;
                }
                // Passes the secondary count and the chosen exchange count, in that order.
                if (mListener != null)
                    mListener.onExchangeFlower(mSecondaryCount, mChoseExchangeCount);
                dismiss();
                break;
        }
    }

    /**
     * Negative values are ignored. Call this before setting progress, because SeekBar clamps
     * progress to its current max.
     */
    public void setMax(int max) {
        if (max < 0)
            return;
        mTotalCount = max;
        mSeekBar.setMax(mTotalCount);
    }

    /**
     * Negative values are ignored; a changed value runs onProgressChanged, which rebuilds the cost
     * line.
     */
    public void setProgress(int progress) {
        if (progress < 0)
            return;
        mSeekBar.setProgress(progress);
    }

    /**
     * Records the split point before moving the thumb to it, so the progress callback already sees
     * the new mSecondaryCount and shows the points-only cost.
     */
    public void setSecondaryProgress(int progress) {
        if (progress < 0)
            return;
        mSecondaryCount = progress;
        mSeekBar.setProgress(mSecondaryCount);
        mSeekBar.setSecondaryProgress(mSecondaryCount);
    }

    public void setOnAddFlowerListener(OnAppendFlowerListener listener) {
        mListener = listener;
    }

    /**
     * Receives either a direct append of the full count, or an exchange described by the secondary
     * count and the extra count.
     */
    public interface OnAppendFlowerListener {
        void onAppendFlower(int count);

        void onExchangeFlower(int altCount, int exToCount);
    }

}
