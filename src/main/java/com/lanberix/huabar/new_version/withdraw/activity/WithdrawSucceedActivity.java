/*
 * Shows a withdrawal success screen that counts down and then closes itself. A CustomTimer made in
 * initView reports through TimerCallback: onTime writes the remaining seconds into the reminder
 * text and onEnd finishes the activity. The timer is started on resume and cancelled on destroy.
 * The top-bar back arrow and the "back" text close the screen at once.
 */
package com.lanberix.huabar.new_version.withdraw.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.utils.CustomTimer;

/**
 * 提现申请成功提示
 */
public class WithdrawSucceedActivity extends SubBaseActivity implements CustomTimer.TimerCallback {
    public CustomTimer mTimer;
    public TextView mTvRemind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_succeed);
        initView();
    }

    @Override
    public void initView() {
        mTvRemind = (TextView) findView(R.id.tv_time_remind);
        findView(R.id.tv_time_remind_back).setOnClickListener(this);
        mTimer = new CustomTimer(5, 2);
        // The callback is attached before start is called in onActivityResume, so the first tick
        // already reaches onTime.
        mTimer.setTimerCallback(this);
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, UiUtils.getString2(R.string.withdraw), -1, this);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        // Started on resume, not in onCreate, so each return to the screen calls start again.
        mTimer.start();
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {
        // Cancelled when the screen is destroyed.
        mTimer.cancel();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
            case R.id.tv_time_remind_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTime(int seconds) {
        // Formats the remaining seconds into the reminder as plain text without colour spans.
        mTvRemind.setText(UiUtils.getFormattedString(R.string.withdraw_success_timer, new Object[]{seconds}));
    }

    @Override
    public void onEnd() {
        finish();
    }

    /**
     * Builds the reminder followed by the back text. The reminder part is grey (666666) and the
     * back part blue (0000FF). With a 10-character reminder, grey covers 0–10 and blue runs from
     * 10 to the end. INCLUSIVE_EXCLUSIVE means text inserted at index 10 turns blue.
     */
    private SpannableString getSpan(int time) {
        String mRemindText = UiUtils.getFormattedString(R.string.withdraw_success_timer, new Object[]{time});
        String mRemindBack = UiUtils.getString2(R.string.withdraw_success_back);
        String fullString = mRemindText + mRemindBack;
        SpannableString spannableString= new SpannableString(fullString);
        ForegroundColorSpan span1 = new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_666666));
        ForegroundColorSpan span2 = new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_0000FF));
        spannableString.setSpan(span1,0,mRemindText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2,mRemindText.length(),fullString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
