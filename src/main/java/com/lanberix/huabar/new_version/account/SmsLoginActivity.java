/*
 * Verifies a phone number by SMS code and then, depending on the "type" extra, logs in, opens the
 * new-password page, binds the phone, or, on the register page, offers WeChat and QQ login through
 * ThirdLogin. Requesting a code first passes a drag-verification dialog whose outcome goes to
 * SmsAuthCallback. Pressing next asks the shared PhoneSmsManager to check the code. The answer
 * comes back through the listener methods at the end, which work only while the activity is
 * registered, between onActivityResume and onActivityDestroy. onCheckPass then branches on the
 * page type, using the phone number saved when next was pressed.
 */
package com.lanberix.huabar.new_version.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.callback.PhoneCodeTextWatcher;
import app.account.callback.SmsAuthCallback;
import app.account.callback.SmsBindHandler;
import app.account.callback.SmsLoginHandler;
import app.account.callback.SmsLoginResultCallback;
import app.account.callback.VerifyCodeTextWatcher;
import app.account.logout.AccountLogoutHelper;
import com.lanberix.huabar.new_version.security.phone.SmsCountdownHandler;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.net.request.HttpManager;
import app.util2.AppHelper;
import app.util2.ThirdLogin;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.view.dialog2.SmsDragAuthDialog;

/**
 * 短信登录相关页面
 */
public class SmsLoginActivity extends SubBaseActivity implements PhoneSmsManager.PhoneSmsResultListener, Runnable {
    /**
     * Static values matched against the "type" extra; an absent extra means quick login.
     */
    public final static int TYPE_SMS_LOGIN = 0; // 快速登录
    public final static int TYPE_MODIFY_PASSWORD = 1; // 找回密码
    public final static int TYPE_SMS_REGISTER = 2; // 注册
    public final static int TYPE_BIND_PHONE = 3; // 绑定手机
    public EditText mEtPhoneNumber;
    public EditText mEtVerifyCode;
    public TextView mTvAreaChose;
    public TextView mTvGetVerifyCode;
    public TextView mTvNextStep;
    public View mAreaRoot;
    /**
     * Stored without the plus sign; replaced by the country picker's result and displayed with "+"
     * prepended.
     */
    public String mCurrentAreaCode = "86"; // 当前的国家区号,默认是中国区号+86
    /**
     * Wraps the get-code button; its countdown is stopped when a code request fails and when the
     * page is destroyed.
     */
    public SmsCountdownHandler mTimerHandler;
    public int mTime = 60;
    public String mCurrentPhone = "";
    public int mPageType;
    public int mPageSubType; // 页面子类型
    /**
     * Set true when a WeChat or QQ login starts; while true, further taps on either button do
     * nothing.
     */
    public boolean isOperating = false;
    public Dialog mLoadingDialog;
    /**
     * Created at field initialization with this activity and handed to ThirdLogin, so third-party
     * results and delayed messages arrive on it.
     */
    public Handler mHandler = new SmsLoginHandler(this); // 第三方加载的Handler

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        initView();
    }

    @Override
    public void clearPageInfo() {
        new AccountLogoutHelper(this).resetSessionState();
        ExitApplication.getInstance().exit();
    }

    @Override
    public void initView() {
        mPageType = getIntent().getIntExtra("type", TYPE_SMS_LOGIN);
        mPageSubType = getIntent().getIntExtra("subType", 0);
        TextView title = (TextView) findViewById(R.id.tv_top_bar_center);
        int tvTitle;// 页面标题文字
        if (mPageType == TYPE_MODIFY_PASSWORD) {
            tvTitle = R.string.retrieve_password_by_phone;
        } else if(mPageType == TYPE_SMS_REGISTER) {
            tvTitle = R.string.register;
            // Only the register page shows the third-party login row and wires its two buttons.
            findViewById(R.id.root_login_tip).setVisibility(View.VISIBLE); // 显示第三方登录
            findViewById(R.id.login_with_wechat).setOnClickListener(this);
            findViewById(R.id.login_with_qq).setOnClickListener(this);
        } else if (mPageType == TYPE_BIND_PHONE) { // 绑定手机
            tvTitle = R.string.bind_phone_number;
        }else {
            tvTitle = R.string.sms_verify_login;
        }
        title.setText(tvTitle);

        mEtPhoneNumber = (EditText) findViewById(R.id.et_login_phone); // 输入手机号
        mEtVerifyCode = (EditText) findViewById(R.id.et_phone_verify_code); // 输入验证码
        mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
        mTvNextStep = (TextView) findViewById(R.id.tv_create_service); // 下一步按钮

        mEtPhoneNumber.addTextChangedListener(new PhoneCodeTextWatcher(this));
        mEtVerifyCode.addTextChangedListener(new VerifyCodeTextWatcher(this));
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        mTvNextStep.setClickable(false);
        mTvGetVerifyCode.setOnClickListener(this);
        mTvGetVerifyCode.setClickable(false);

        mAreaRoot = findViewById(R.id.root_area_code);
        mTvAreaChose = (TextView) findViewById(R.id.tv_area_code);
        mAreaRoot.setOnClickListener(this);

        // Shows the login label only on the quick-login page and only when a non-blank
        // "account_password" preference exists; every other case keeps the next-step label.
        int nextStepText = R.string.next_step;
        if (mPageType == TYPE_SMS_LOGIN) { // 如果是登录页面
            String currentPassword = SettingsPrefs.getStringPref("account_password", ""); // 获取当前的密码
            if (!AppHelper.isBlank(currentPassword)) { // 如果已有密码，按钮显示登录
                nextStepText = R.string.login_str;
            }

            String currentAccount = getIntent().getStringExtra("user_phone");// 获取当前操作的手机号码
            // Prefills only when the number is non-blank even after removing spaces, so "   " is
            // skipped; it then focuses the code field and makes get-code clickable without
            // changing its style.
            if (!AppHelper.isBlank(currentAccount) && !AppHelper.isBlank(currentAccount.replace(" ", ""))) {
                mEtPhoneNumber.setText(currentAccount);
                mEtVerifyCode.requestFocus();
                mTvGetVerifyCode.setClickable(true);
            }
        }

        mTvNextStep.setText(nextStepText);
        mTimerHandler = new SmsCountdownHandler(mTvGetVerifyCode);
    }

    @Override
    public void onClick(View v) {
        String phone;
        switch (v.getId()) {
            case R.id.iv_top_bar_left:// 返回，关闭当前页面
                finish();
                break;
            case R.id.root_area_code: // 选择国家
                SectionCodeActivity.choseSectionCode(this);
                break;
            case R.id.login_with_wechat:
                if (!isOperating) {
                    isOperating = true;
                    // Only the WeChat branch schedules message 3 on mHandler, 8000 ms later; the
                    // QQ branch schedules nothing.
                    mHandler.sendEmptyMessageDelayed(3, 8000);
                    mLoadingDialog = UiUtils.createNoSkinLoadingDialog(this, UiUtils.getString2(R.string.login_toast));
                    ThirdLogin.getInstance(this, mHandler).loginWechat(true);
                }
                break;
            case R.id.login_with_qq:
                if (!isOperating) {
                    Log.i(TAG, "------qq快速登录-----");
                    isOperating = true;
                    mLoadingDialog = UiUtils.createNoSkinLoadingDialog(this, UiUtils.getString2(R.string.login_toast));
                    ThirdLogin.getInstance(this, mHandler).loginQQ(true);
                }
                break;
            case R.id.tv_get_verify_code: // 获取手机验证码
                phone = mEtPhoneNumber.getText().toString();
                if (AppHelper.isBlank(phone)) {
                    UiUtils.showShortToast(R.string.input_phone_number);
                    return;
                }

                // The phone number goes to the drag-verification dialog without the area code;
                // SmsAuthCallback receives the result.
                SmsDragAuthDialog dragAuthDialog = new SmsDragAuthDialog(this);
                dragAuthDialog.show();
                dragAuthDialog.startUserAuth(phone, new SmsAuthCallback(this));
                break;
            case R.id.tv_create_service: // 下一页面
                phone = mEtPhoneNumber.getText().toString();
                if (AppHelper.isBlank(phone)) {
                    UiUtils.showShortToast(R.string.input_phone_number);
                    return;
                }
                // Disables next and posts this Runnable 600 ms later, whose run re-enables clicks
                // without restoring the enabled style.
                mTvNextStep.setClickable(false);
                mTvNextStep.postDelayed(this, 600);
                String verifyCode = mEtVerifyCode.getText().toString();
                // Saved before the check because onCheckPass reads mCurrentPhone when the
                // asynchronous result arrives.
                mCurrentPhone = phone;
                // 校验验证码，得到校验结果后，进入下个页面
                PhoneSmsManager.getInstance().checkVerifyCode(mCurrentAreaCode, phone, verifyCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            setResult(1);
            finish();
        }
        // Request code 999 with RESULT_OK is the country picker; its "section_code" replaces the
        // area code used for later checks.
        if (requestCode == 999 && RESULT_OK == resultCode) {// 返回国家区号数据
            mCurrentAreaCode = data.getStringExtra("section_code");
            mTvAreaChose.setText("+" + mCurrentAreaCode);
        }
    }

    /**
     * Changes text color, background and clickability together for the next-step button.
     */
    public final void changeNextStepState(boolean clickable) {
        if (clickable) {
            mTvNextStep.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            mTvNextStep.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
        } else {
            mTvNextStep.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF_half_alpha));
            mTvNextStep.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
        }
        mTvNextStep.setClickable(clickable);
    }

    /**
     * Same pattern for the get-code button: green when enabled, grey when disabled.
     */
    public final void changeGetCodeState(boolean clickable) {
        if (clickable) {
            mTvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_29cc88a_r18);
            mTvGetVerifyCode.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        } else {
            mTvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_trans_999_r18);
            mTvGetVerifyCode.setTextColor(UiUtils.getColor2(R.color.new_color_999999));
        }
        mTvGetVerifyCode.setClickable(clickable);
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
        // Registration happens on every resume, and removal happens only in onActivityDestroy.
        PhoneSmsManager.getInstance().addResultListener(this);
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        PhoneSmsManager.getInstance().removeResultListener(this);
        mTimerHandler.endCountdown();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 延时后恢复下一步按钮可点击
     */
    @Override
    public void run() {
        mTvNextStep.setClickable(true);
    }

    /**
     * 验证码校验失败
     */
    @Override
    public void onCheckFailed() {
    }

    /**
     * 验证码校验通过
     */
    @Override
    public void onCheckPass() {
        if (mPageType == TYPE_SMS_LOGIN) { // 快速登录
            String openid = AppHelper.getOpenId();
            // Only subType 5 sends false; for example the default subType 0 sends true.
            boolean isLoginPwd = 5 != mPageSubType;
            HttpManager.getInstance().loginByPhone(new SmsLoginResultCallback(this, openid), "tel", "", mCurrentPhone, isLoginPwd);
        } else if (mPageType == TYPE_MODIFY_PASSWORD) { // 修改密码
            Intent intent = new Intent(this, RetrievePasswordInputActivity.class);
            // Type 0 opens the password page in its modify-password mode, using the verified
            // phone.
            intent.putExtra("type", 0);
            intent.putExtra("user_phone", mCurrentPhone);
            startActivity(intent);
        } else if (mPageType == TYPE_SMS_REGISTER){
            HttpManager.getInstance().bindPhoneNumber(new SmsBindHandler(this), "tel", "", AppUtils.getAccountUsername(), mCurrentPhone);
        } else if (mPageType == TYPE_BIND_PHONE) {
            Intent intent = new Intent(this, RetrievePasswordInputActivity.class);
            // Type 2 opens the password page in its set-password mode.
            intent.putExtra("type", 2);
            intent.putExtra("user_phone", mCurrentPhone);
            // When subType is 1, the page starts with request code 1, so its return triggers
            // setResult(1) and finish in onActivityResult above.
            if(getIntent().getIntExtra("subType", 0) == 1){
                intent.putExtra("subType", 1);
                startActivityForResult(intent, 1);
            }else {
                startActivity(intent);
            }

        }
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void onRequestCodeSuccess() {
        
    }

    /***
     * 获取验证码失败，停止倒计时
     */
    @Override
    public void onRequestCodeFailed() {
        // Stops the countdown started for the request, since no code will arrive.
        mTimerHandler.endCountdown();
    }
}
