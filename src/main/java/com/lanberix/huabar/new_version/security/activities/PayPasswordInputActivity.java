/*
 * Collects a pay password and sends it to the server, either setting a new one (page type 5, the
 * default) or changing an existing one (type 6). mCurrentOperation tracks the step: step 1 fills
 * mPassword1 and step 2 fills mPassword2. In step 2, the back arrow and back key call recoverPage
 * instead of closing. The activity passes itself to PayPasswordFinishListener and to the two
 * request callbacks. checkPayPassword verifies the current password for type 6, and
 * modifyPayPassword submits the new one. nextStep records success, opens PhoneRemindActivity and
 * broadcasts an account change.
 */
package com.lanberix.huabar.new_version.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.net.request.HttpManager;
import com.lanberix.huabar.new_version.security.phone.PayPasswordFinishListener;
import com.lanberix.huabar.new_version.security.phone.PayPasswordVerifyCallback;
import com.lanberix.huabar.new_version.security.phone.SmsCodeCheckCallback;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordInputActivity extends SubBaseActivity {
    public TextView mTvRemind1, mTvForgetPassword, mTvRemind2, mTvNextStep;
    public PayPwdEditText mEtPassword;

    /**
     * Page type from the launching intent's "type" extra: 5 sets a password and 6 changes one; it
     * is forwarded unchanged to PhoneRemindActivity.
     */
    public int mCurrentPageType = 5;//当前页面类型
    /**
     * Step counter: 1 while the first password is entered, 2 for the confirmation or new password;
     * recoverPage subtracts one.
     */
    public int mCurrentOperation = 1;//当前操作

    /**
     * First entry (type 5) or current password (type 6), while mPassword2 is the confirmation
     * (type 5) or new password (type 6); both are only ever sent as MD5 hashes.
     */
    public String mPassword1 = "";
    public String mPassword2 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_input);
        // Keeps the default 5 when the extra is absent.
        mCurrentPageType = getIntent().getIntExtra("type", mCurrentPageType);
        initView();
    }

    @Override
    public void initView() {
        mTvRemind1 = (TextView) findView(R.id.tv_password_remind1);
        mTvForgetPassword = (TextView) findView(R.id.tv_forget_password);
        mTvRemind2 = (TextView) findView(R.id.tv_password_remind2);
        mTvNextStep = (TextView) findView(R.id.tv_next_step);
        mTvForgetPassword.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        mEtPassword = (PayPwdEditText) findView(R.id.ppe_pwd);
        mEtPassword.initStyle(R.drawable.edit_num_bg, 4, 0.33f, R.color.new_color_999999,
                R.color.new_color_999999, 20);
        mEtPassword.setShowPwd(false);
        mEtPassword.setOnTextFinishListener(new PayPasswordFinishListener(this));
        String title = "";
        if (5 == mCurrentPageType) {
            title = "支付密码设置";
        }
        // Only the change flow shows the forgot-password link.
        if (6 == mCurrentPageType) {
            mTvForgetPassword.setVisibility(View.VISIBLE);
            mTvForgetPassword.setOnClickListener(this);
            title = "修改支付密码";
        }
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back,
                title, -1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                if (mCurrentOperation == 1) {
                    finish();
                } else {
                    recoverPage();
                }
                break;
            case R.id.tv_forget_password:
                // Forgot password leaves this screen for BindPhoneActivity with type 7, and
                // PhoneRemindActivity gives type 7 the same wording as type 6.
                Intent intent = new Intent(this, BindPhoneActivity.class);
                intent.putExtra("type", 7);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_next_step:
                if (mCurrentOperation == 1) {
                    if (AppHelper.isBlank(mPassword1)) {
                        UiUtils.showShortToastRes(R.string.please_input_password);
                        return;
                    }
                    // Setting a password moves to confirmation without a server call: first entry
                    // 1234 goes to step 2 with the field cleared, then 1235 fails the equality
                    // check below and shows the reminder, while 1234 reaches modifyPayPassword.
                    if (5 == mCurrentPageType) {
                        mTvRemind1.setText("请再次输入支付密码");
                        mCurrentOperation = 2;
                        mEtPassword.clearText();
                        mPassword2 = "";
                        AppHelper.postDelayedAction(mEtPassword);
                    } else {
                        // Changing a password needs the current one verified by the server first,
                        // so the keyboard is hidden before the request.
                        AppHelper.hideKeyboard(this, mEtPassword);
                        checkPayPassword();
                    }
                } else {
                    if (5 == mCurrentPageType) {
                        if (AppHelper.isBlank(mPassword2)) {
                            UiUtils.showToast("请再次输入支付密码");
                            return;
                        }
                        if (!mPassword1.equals(mPassword2)) {
                            mTvRemind2.setText("一眼万年，这么快就不记得刚才输入的密码了么~");
                            mTvRemind2.setVisibility(View.VISIBLE);
                            UiUtils.showToast("两次输入的支付密码不一致");
                            return;
                        }
                        mTvRemind2.setVisibility(View.GONE);
                    }

                    // In the change flow the new password is required but is not compared against
                    // a second entry.
                    if (6 == mCurrentPageType &&
                            AppHelper.isBlank(mPassword2)) {
                        UiUtils.showToast("请输入新的支付密码");
                        return;
                    }
                    modifyPayPassword();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In step 2, back returns to step 1 rather than leaving, just like the top-bar back arrow.
        if (mCurrentOperation == 1) {
            super.onBackPressed();
        } else {
            recoverPage();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    //恢复到输入页面状态
    private void recoverPage() {
        // From step 2 this yields 1; the field is refilled with mPassword1 so the first entry is
        // kept, while the second is discarded.
        mCurrentOperation -= 1;
        mTvRemind1.setText("请输入支付密码");
        mTvRemind2.setVisibility(View.INVISIBLE);
        if (6 == mCurrentPageType) {
            mTvForgetPassword.setVisibility(View.VISIBLE);
        }
        mTvNextStep.setText(R.string.next_step);
        mPassword2 = "";
        mEtPassword.setPwd(mPassword1);
    }

    //验证支付密码
    private void checkPayPassword() {
        // Sends the hash of mPassword1 with the user's jid, and the reply is handled by
        // PayPasswordVerifyCallback.
        Map<String, String> map = new HashMap<>();
        map.put("reqtype", "checkpaypassword");
        map.put("jid", AppHelper.getUserDirectory());
        map.put("paypassword", Md5Util.md5(mPassword1));
        HttpManager.getInstance().getRankWithMap(new PayPasswordVerifyCallback(this), map);
    }

    //设置新的支付密码
    private void modifyPayPassword() {
        // The loading dialog is shown before the request, and the reply is handled by
        // SmsCodeCheckCallback.
        showLoadingDialog(null, UiUtils.getString2(R.string.data_updating), true);
        Map<String, String> map = new HashMap<>();
        map.put("reqtype", "modifypaypassword");
        map.put("jid", AppHelper.getUserDirectory());
        // Type 6 sends the hashed current password as oldpaypassword; type 5 has none and sends an
        // empty string.
        if (6 == mCurrentPageType) {
            map.put("oldpaypassword", Md5Util.md5(mPassword1));
        } else {
            map.put("oldpaypassword", "");
        }
        map.put("paypassword", Md5Util.md5(mPassword2));
        HttpManager.getInstance().getRankWithMap(new SmsCodeCheckCallback(this), map);
    }

    public final void nextStep() {
        // Marks that a pay password exists, which SecuritySettingsActivity reads to switch its
        // label to the change wording.
        SettingsPrefs.putBooleanPref("have_pay_password", true);
        Intent intent = new Intent(PayPasswordInputActivity.this,
                PhoneRemindActivity.class);
        intent.setAction("com.haowanlab.huabar.AccountChange");
        intent.putExtra("type", mCurrentPageType);
        startActivity(intent);
        // The same intent, carrying the AccountChange action, also goes out as a local broadcast
        // so SecuritySettingsActivity's receiver re-runs initData.
        AppUtils.sendLocalBroadcast(intent);
        finish();
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }
}
