/*
 * Runs a two-stage phone change on one screen: first the user proves they own the current number
 * with an SMS code, then the same form is reused for the new number. mPageType records the stage,
 * and bindData resets the form and its labels for that stage. Requests go to the PhoneSmsManager
 * singleton, and results come back through this activity's listener methods, which are registered
 * on resume and removed on destroy. A passed check in the first stage moves the page to the
 * second.
 */
package com.lanberix.huabar.new_version.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;
import com.lanberix.huabar.new_version.security.phone.SmsCountdownHandler;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;

/**
 * 验证已有手机
 * 更换绑定手机
 */
public class ChangeAccountPhoneActivity extends SubBaseActivity implements PhoneSmsManager.PhoneSmsResultListener {

    public TextView mTvPhoneType;
    public TextView mTvAreaCode;
    public TextView mTvGetVerifyCode;
    public TextView mTvNextStep;
    public EditText mEtPhoneNumber;
    public EditText mEtVerifyCode;
    /**
     * Drives the countdown on the get-code button; it must exist before bindData, which calls
     * endCountdown.
     */
    public SmsCountdownHandler mTimerHandler;

    public final int TYPE_VERIFY_PHONE = 1;
    public final int TYPE_CHANGE_PHONE = 2;
    public int mPageType = TYPE_VERIFY_PHONE;

    /**
     * Sent with every request and shown with a leading "+". The section-code picker can replace
     * it.
     */
    public String mAreaCode = "86";
    /**
     * Set only when a verification check is submitted.
     */
    public String mPhoneNumber = null;

    private void bindData(int pageType) {
        // Stopping the countdown here means the get-code button is usable again when the page
        // switches to the second stage.
        mTimerHandler.endCountdown();
        boolean verifyPhone = (pageType == TYPE_VERIFY_PHONE);
        mEtPhoneNumber.setText("");
        mEtVerifyCode.setText("");

        mTvPhoneType.setText(verifyPhone ? R.string.previous_phone_number : R.string.new_phone_number);
        mTvAreaCode.setText("+" + mAreaCode);
        mTvNextStep.setText(verifyPhone ? R.string.next_step : R.string.confirm_change);
        UiUtils.setupTopBar(this, R.drawable.new_back,
                verifyPhone ? R.string.verify_phone_number : R.string.change_phone_number,
                -1, this);
    }

    @Override
    public void initView() {
        mTvPhoneType = (TextView) findView(R.id.tv_phone_type);
        mTvAreaCode = (TextView) findView(R.id.tv_area_code);
        mTvGetVerifyCode = (TextView) findView(R.id.tv_get_verify_code);
        mTvNextStep = (TextView) findView(R.id.tv_next_step);
        mEtPhoneNumber = (EditText) findView(R.id.et_phone_number);
        mEtVerifyCode = (EditText) findView(R.id.et_verify_code);

        mTvAreaCode.setOnClickListener(this);
        mTvGetVerifyCode.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);

        // Created before bindData is called, because bindData calls endCountdown on this handler.
        mTimerHandler = new SmsCountdownHandler(mTvGetVerifyCode);
        bindData(mPageType);
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
        // Registered again on every resume on the shared singleton.
        PhoneSmsManager.getInstance().setResultListener(this);
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        // Removed only on destroy, so results that arrive while the activity is paused still reach
        // it.
        PhoneSmsManager.getInstance().removeResultListener(this);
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
                finish();
                break;
            case R.id.tv_area_code:
                // The chosen code comes back through onActivityResult, which accepts only request
                // code 999.
                SectionCodeActivity.choseSectionCode(this);
                break;
            case R.id.tv_get_verify_code:
                String phoneNumber = mEtPhoneNumber.getText().toString();
                if (AppHelper.isBlank(phoneNumber)) {
                    UiUtils.showShortToastRes(R.string.input_phone_number);
                    return;
                }
                // The countdown starts before the request is made; onRequestCodeFailed stops it
                // again.
                mTimerHandler.startCountdown();
                PhoneSmsManager.getInstance().requestRegularCode(mAreaCode, phoneNumber);
                break;
            case R.id.tv_next_step:
                phoneNumber = mEtPhoneNumber.getText().toString();
                if (AppHelper.isBlank(phoneNumber)) {
                    UiUtils.showShortToastRes(R.string.input_phone_number);
                    return;
                }
                String verifyCode = mEtVerifyCode.getText().toString();
                if (AppHelper.isBlank(verifyCode)) {
                    UiUtils.showShortToastRes(R.string.input_verify_code);
                    return;
                }
                // Locked until onCheckPass or onCheckFailed, so repeated taps cannot send
                // duplicate checks.
                mTvNextStep.setClickable(false);
                mPhoneNumber = phoneNumber;
                PhoneSmsManager.getInstance().checkVerifyCode(mAreaCode, phoneNumber, verifyCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results for request 999 are used; the new code is read from the
        // "section_code" extra.
        if (requestCode == 999 && RESULT_OK == resultCode) {
            mAreaCode = intent.getStringExtra("section_code");
            mTvAreaCode.setText("+" + mAreaCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account_phone);
        initView();
    }

    @Override
    public void onRequestCodeSuccess() {
    }

    @Override
    public void onRequestCodeFailed() {
        mTimerHandler.endCountdown();
    }

    @Override
    public void onCheckPass() {
        mTvNextStep.setClickable(true);
        // In the first stage a pass switches to TYPE_CHANGE_PHONE and clears the form. In the
        // second stage it only shows a toast.
        if (mPageType == TYPE_VERIFY_PHONE) {
            mPageType = TYPE_CHANGE_PHONE;
            bindData(mPageType);
        } else {
            UiUtils.showToast("开始更换手机号");
        }
    }

    @Override
    public void onCheckFailed() {
        mTvNextStep.setClickable(true);
    }
}
