/*
 * Shows the account's security options, a bound phone and a pay password, and sends each button to
 * the flow that sets or changes it. initView must run before initData, since initData writes into
 * the views that initView looks up. State is read from SettingsPrefs. A local receiver for the
 * AccountChange action re-runs initData, so when PayPasswordInputActivity.nextStep broadcasts, the
 * labels update while this screen stays open. The receiver is registered in initView and
 * unregistered in onActivityDestroy.
 */
package com.lanberix.huabar.new_version.security.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class SecuritySettingsActivity extends SubBaseActivity {

    public TextView mTvPhoneBound, mTvBindOrModifyPhone, mTvBindOrModifyPassword;
    public View mRootPhone, mRootPassword;
    public BroadcastReceiver mReceiver;
    /**
     * Cached from prefs by initData and read by onClick to choose which flow to open.
     */
    public boolean isBindPhone = false;
    public boolean isHavePassword = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);

        initView();
        initData();
    }

    private void initData() {
        // A phone counts as bound when the stored "user_phone" is non-blank, so an empty or
        // missing value leaves isBindPhone false.
        String phone = SettingsPrefs.getStringPref("user_phone", "");
        isHavePassword = SettingsPrefs.getBooleanPref("have_pay_password", false);
        isBindPhone = !AppHelper.isBlank(phone);
        // Views are only shown and relabelled here, never hidden, so a refresh can move an option
        // from set to change but not back.
        if (isBindPhone) {
            mRootPhone.setVisibility(View.VISIBLE);
            // The number is displayed masked through AppUtils.maskPhoneNumber.
            mTvPhoneBound.setText(AppUtils.maskPhoneNumber(phone));
            mTvBindOrModifyPhone.setText("修改绑定手机");
        }
        if (isHavePassword) {
            mRootPassword.setVisibility(View.VISIBLE);
            mTvBindOrModifyPassword.setText("修改支付密码");
        }
    }

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "安全设置", -1, this);
        mRootPhone = findView(R.id.ll_root_phone_bound);
        mTvPhoneBound = (TextView) findView(R.id.tv_phone_bound);
        mRootPassword = findView(R.id.ll_root_pay_password);
        mTvBindOrModifyPhone = (TextView) findView(R.id.tv_bind_or_modify_phone);
        mTvBindOrModifyPassword = (TextView) findView(R.id.tv_set_or_modify_password);
        mTvBindOrModifyPhone.setOnClickListener(this);
        mTvBindOrModifyPassword.setOnClickListener(this);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.haowanlab.huabar.AccountChange".equals(intent.getAction())) {
                    //账户信息发生了变化，重新初始化数据
                    initData();
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.haowanlab.huabar.AccountChange");
        AppUtils.registerLocalReceiver(mReceiver, filter);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Pairs with the registration in initView so the receiver is released with the activity.
        AppUtils.unregisterLocalReceiver(mReceiver);
    }

    @Override
    public void onActivityPause() {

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
            case R.id.tv_bind_or_modify_phone:
                // A bound phone opens BindPhoneActivity with type 2, otherwise type 1.
                if (isBindPhone) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_set_or_modify_password:
                // An existing password goes straight to PayPasswordInputActivity in change mode
                // (type 6). Without one, the user passes through BindPhoneActivity first: type 4
                // with a bound phone, or type 1 without. Both carry subType 5, the value
                // PayPasswordInputActivity uses for setting a password.
                if (isHavePassword) {
                    Intent intent = new Intent(this, PayPasswordInputActivity.class);
                    intent.putExtra("type", 6);
                    startActivity(intent);
                } else if (isBindPhone) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("subType", 5);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("subType", 5);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
